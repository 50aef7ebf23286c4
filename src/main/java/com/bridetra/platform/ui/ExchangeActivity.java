/*
 * Lets a logged-in user convert the remaining balance passed in by the launching screen into game
 * currency, then routes the outcome to TradeResultActivity. onCreate picks a layout by screen
 * orientation, binds the views and click handlers, and then setupInfo fills the labels and
 * attaches a watcher that caps the typed amount at the convertible maximum. exchange checks the
 * input, builds a request body through ConfigInitializer and posts it through the shared download
 * manager while a progress dialog shows. It then turns the callback result into a flag that
 * startResultActivity hands on in a bundle. The progressDialog field is shared between exchange
 * and its asynchronous callbacks.
 */
package com.bridetra.platform.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridetra.platform.DkPlatform;
import com.bridetra.platform.DkPlatformSettings;
import com.bridetra.platform.DkProCallbackListener;
import com.bridetra.platform.core.OrderInfo;
import com.bridetra.platform.download.DownloadCallback;
import com.bridetra.platform.download.DownloadManagerHolder;
import com.bridetra.platform.response.BaseResponse;
import com.bridetra.platform.util.ResourceUtil2;
import com.bridetra.platform.util.SdkInfo;

public class ExchangeActivity extends DKBaseActivity {

	private EditText amountInput;
	private Button exchangeButton;
	private Button telButton;
	private ImageView backImage;
	private ImageView chargeBackImage;

	private TextView remainKubiView;
	private TextView tipInfoView;
	private TextView ratioView;
	private TextView unitView;
	private LinearLayout editLayout;
	private ProgressDialog progressDialog;
	/**
	 * Raw balance string read from the launching intent; it drives both the shown balance and the
	 * cap the input watcher uses.
	 */
	private String remainKubi;
	private TextView userNameView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Landscape uses its own layout, and both layouts must define every view id looked up
		// below, since the casts and listener calls assume non-null views.
		if (super.getScreenOrient() == DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE) {
			setContentView(ResourceUtil2.getLayoutId(this,
					"dk_exchange_landscape"));
		} else {
			setContentView(ResourceUtil2.getLayoutId(this, "dk_exchange"));
		}

		amountInput = (EditText) findViewById(ResourceUtil2.getViewId(this,
				"exchange_amount"));
		exchangeButton = (Button) findViewById(ResourceUtil2.getViewId(this,
				"exchange_button"));
		telButton = (Button) findViewById(ResourceUtil2.getViewId(this,
				"exchange_button_tel"));
		backImage = (ImageView) findViewById(ResourceUtil2.getViewId(this,
				"exchange_back"));
		chargeBackImage = (ImageView) findViewById(ResourceUtil2.getViewId(
				this, "exchange_chargeback2game"));

		remainKubiView = (TextView) findViewById(ResourceUtil2.getViewId(this,
				"exchange_remainkubi"));
		tipInfoView = (TextView) findViewById(ResourceUtil2.getViewId(this,
				"exchange_tipinfo"));
		ratioView = (TextView) findViewById(ResourceUtil2.getViewId(this,
				"exchange_ratio"));
		unitView = (TextView) findViewById(ResourceUtil2.getViewId(this,
				"exchange_editview_gamebi_uint"));
		editLayout = (LinearLayout) findViewById(ResourceUtil2.getViewId(this,
				"exchange_edit_linear"));
		userNameView = (TextView) findViewById(ResourceUtil2.getViewId(this,
				"user_name"));

		exchangeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exchange();
			}
		});

		telButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callNumber(getResources().getString(
						ResourceUtil2.getStringId(ExchangeActivity.this,
								"dk_telnum")));
			}
		});

		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		chargeBackImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnToGame();
			}
		});

		// Runs after all views are bound because it writes into them and attaches the input
		// watcher.
		setupInfo();
	}

	private void setupInfo() {
		userNameView.setText(DkPlatform.getInstance().dkGetLoginUserName());
		String telNumStr = getResources().getString(ResourceUtil2.getStringId(this, "dk_custom_service_dialnum"));
		SpannableStringBuilder spanBuilder = new SpannableStringBuilder(
				telNumStr);
		// The underline and colour cover characters 0 to 12, so the dial string resource needs at
		// least 12 characters for setSpan to accept the range.
		spanBuilder.setSpan(new UnderlineSpan(), 0, 12,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanBuilder.setSpan(new ForegroundColorSpan(Color.argb(255, 255, 102,
				0)), 0, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		telButton.setText(spanBuilder);
		// Requires the launching intent to carry a bundle under "ChargeCenterActivity" holding a
		// "remainKubi" string; getBundleExtra returns null otherwise and the chained getString
		// would throw.
		remainKubi = getIntent().getBundleExtra("ChargeCenterActivity")
				.getString("remainKubi");
		remainKubiView.setText(remainKubi + getResources().getString(ResourceUtil2.getStringId(this, "dk_kubi")));
		// Final so the anonymous watcher can capture it; the same converted value appears in the
		// tip text and serves as the input cap.
		final long fenAmount = SdkInfo.toFenAmount(remainKubi);
		StringBuilder tipInfo = new StringBuilder().append(getResources()
				.getString(ResourceUtil2.getStringId(this, "dk_exchange_tip")))
				.append(fenAmount).append(SdkInfo.getGameBiName());
		tipInfoView.setText(tipInfo.toString());
		unitView.setText(SdkInfo.getGameBiName());
		ratioView.setText("(1\u9177\u5e01="
				+ SdkInfo.getRatio() + SdkInfo.getGameBiName() + ")");
		// Caps the entered amount at the available maximum and marks the field when exceeded
		amountInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Empty text becomes "0" and unparsable text such as "." becomes 0, so neither is
				// ever treated as over the cap.
				String input = s.toString();
				if (input.equals("")) {
					input = "0";
				}
				Float value;
				try {
					value = Float.valueOf(input);
				} catch (NumberFormatException e) {
					value = 0f;
				}
				// Fractions are truncated before the comparison: with a cap of 10, "10.9" gives 10
				// and passes, while "11" is replaced by "10".
				int kubi = value.intValue();
				if (kubi > fenAmount) {
					amountInput.setText(String.valueOf(fenAmount));
					editLayout
							.setBackgroundResource(ResourceUtil2.getDrawableId(
									ExchangeActivity.this,
									"dk_editview_account_wrong"));
				} else {
					editLayout.setBackgroundResource(ResourceUtil2
							.getDrawableId(ExchangeActivity.this,
									"dk_editview_account_normal"));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

	}

	/**
	 * Bound to the exchange button; it only posts a request when the text is non-blank and
	 * converts to at least 0.01.
	 */
	public void exchange() {
		String enterAmount = amountInput.getText().toString();
		if (enterAmount.trim().equals("")) {
			Toast.makeText(
					this,
					getResources().getString(
							ResourceUtil2.getStringId(this,
									"dk_input_exchange_money")),
					Toast.LENGTH_LONG).show();
		} else {
			double amount;
			try {
				// Any NumberFormatException from convertAmount becomes 0, so it falls through to
				// the minimum-amount message instead of escaping.
				amount = SdkInfo.convertAmount(enterAmount);
			} catch (NumberFormatException e) {
				amount = 0;
			}
			if (amount < 0.01) {
				Toast.makeText(
						this,
						getResources().getString(
								ResourceUtil2.getStringId(this,
										"dk_exchange_least_money"))
								+ SdkInfo.getExchangeRatioText()
								+ SdkInfo.getGameBiName()
								+ getResources().getString(
										ResourceUtil2.getStringId(this,
												"dk_reinput_exchange_money")),
						Toast.LENGTH_LONG).show();
			} else {
				// The amount is sent as String.valueOf(double), so 5 goes out as "5.0"; the user,
				// session and app ids come from the OrderInfo singleton.
				String postData = com.bridetra.platform.config.ConfigInitializer.getInstance().buildExchangeRequest(
						OrderInfo.getInstance().getUserId(), String.valueOf(amount),
						OrderInfo.getInstance().getSessionId(),
						OrderInfo.getInstance().getAppId());
				// Kept in the field so the callbacks below can dismiss it; the dialog is
				// cancelable, so the user can close it while the request is still pending.
				progressDialog = showProgress(getResources().getString(
						ResourceUtil2.getStringId(this, "dk_processing_wait")));
				// The 30 and the request body go to the download manager together with a callback;
				// only onResponse and onDownloadResult act, and the state and progress hooks are
				// empty.
				DownloadManagerHolder
						.getDownloadManager()
						.startDownload("https://gamesdk.m.bridetra.com/gamesdk/kubiToGameMoney",
								30, postData, new DownloadCallback() {

									@Override
									public void onStateChanged(
											DownloadState status,
											int requestCode) {

									}

									@Override
									public void onResponse(int requestCode,
											BaseResponse response, int id) {
										progressDialog.dismiss();
										// Only error code 0 leads to the result screen, with flag
										// 2; any other code just dismisses the dialog.
										if (response.getErrorCode() == 0) {
											startResultActivity(2);
										}
									}

									@Override
									public void onProgress(long total,
											long current, int id) {

									}

									@Override
									public void onDownloadResult(int errorCode,
											int eType, int resultCode, String message) {
										progressDialog.dismiss();
										// 1004 sends control back to the game context and fires
										// the session-invalid and background listeners without
										// opening the result screen. 1001 and 1002 map to flag 1
										// and 1017 and 1018 to flag 0. Every other code only shows
										// a short failure toast.
										if (resultCode == 1004) {
											DkProCallbackListener
													.backToCpGame(OrderInfo
															.getInstance().getGameContext());
											DkProCallbackListener
													.onSessionInvalid();
											DkProCallbackListener
													.onPlatformBackground();
										} else if (resultCode == 1002 || resultCode == 1001) {
											startResultActivity(1);
										} else if (resultCode == 1017 || resultCode == 1018) {
											startResultActivity(0);
										} else {
											Toast.makeText(
													ExchangeActivity.this,
													getResources()
															.getString(
																	ResourceUtil2
																			.getStringId(
																					ExchangeActivity.this,
																					"dk_exchange_failure")),
													Toast.LENGTH_SHORT).show();
										}
									}
								});
			}
		}
	}

	/**
	 * Builds and shows an untitled spinner dialog and returns it, so the caller can dismiss it
	 * later.
	 */
	public ProgressDialog showProgress(String message) {
		ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(null);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.show();
		return progressDialog;
	}

	/**
	 * Navigates to the stored game context, then tells the listener that the platform went to the
	 * background; TradeResultActivity uses the same pair.
	 */
	private void returnToGame() {
		SdkInfo.navigateTo(this, OrderInfo.getInstance().getGameContext());
		DkProCallbackListener.onPlatformBackground();
	}

	private void callNumber(String telnumber) {
		// ACTION_CALL dials directly instead of opening the dialer, which Android only allows when
		// the app holds the CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ telnumber));
		startActivity(intent);
	}

	/**
	 * The flag selects the result text in TradeResultActivity (0, 1, 2 or anything else), and
	 * paymoney is the raw field text, not the converted amount.
	 */
	private void startResultActivity(int errorCode) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("flag", errorCode);
		bundle.putString("paymoney", amountInput.getText().toString());
		intent.putExtra("ExchangeActivity", bundle);
		intent.setClass(ExchangeActivity.this, TradeResultActivity.class);
		startActivity(intent);
		// Finishing here removes the exchange screen from the back stack, so leaving the result
		// screen does not return to it.
		ExchangeActivity.this.finish();
	}
}
