/*
 * Shows the outcome of an exchange using the flag and amount that ExchangeActivity packs into a
 * bundle under the key "ExchangeActivity". onCreate binds the views and points every navigation
 * control, including the back key, at returnToGame. updateView then picks the message and which of
 * the two bottom buttons is visible. getResultText builds each message from string resources and
 * the game currency name.
 */
package com.bridetra.platform.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridetra.platform.DkProCallbackListener;
import com.bridetra.platform.core.OrderInfo;
import com.bridetra.platform.util.ResourceUtil2;
import com.bridetra.platform.util.SdkInfo;

public class TradeResultActivity extends DKBaseActivity {

	private Button backToGameButton;
	private Button otherMethodButton;
	private Button telButton;
	private ImageView backImage;
	private ImageView chargeBackImage;

	private TextView infoView;
	/**
	 * Set only in the success branch of updateView and read by getResultText, so it must be
	 * assigned before the success text is built.
	 */
	private String payMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil2.getLayoutId(this, "dk_traderresult"));

		backToGameButton = (Button) findViewById(ResourceUtil2.getViewId(this,
				"button_back2game"));
		otherMethodButton = (Button) findViewById(ResourceUtil2.getViewId(this,
				"button_othermethod"));
		telButton = (Button) findViewById(ResourceUtil2.getViewId(this,
				"traderesult_button_tel"));
		backImage = (ImageView) findViewById(ResourceUtil2.getViewId(this,
				"traderesult_back"));
		chargeBackImage = (ImageView) findViewById(ResourceUtil2.getViewId(
				this, "traderesult_chargeback2game"));
		infoView = (TextView) findViewById(ResourceUtil2.getViewId(this,
				"traderesult_info"));

		// Both bottom buttons and both images lead to returnToGame, so none of them simply
		// finishes this activity.
		backToGameButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnToGame();
			}
		});
		otherMethodButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnToGame();
			}
		});

		telButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callNumber(getResources().getString(
						ResourceUtil2.getStringId(TradeResultActivity.this,
								"dk_telnum")));
			}
		});

		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnToGame();
			}
		});

		chargeBackImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnToGame();
			}
		});

		updateView();
	}

	private void updateView() {
		String telNumStr = getResources().getString(ResourceUtil2.getStringId(this, "dk_custom_service_dialnum"));
		SpannableStringBuilder spanBuilder = new SpannableStringBuilder(
				telNumStr);
		// Uses the same 12-character span as ExchangeActivity, so the dial string must be at least
		// that long.
		spanBuilder.setSpan(new UnderlineSpan(), 0, 12,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanBuilder.setSpan(new ForegroundColorSpan(Color.argb(255, 255, 102,
				0)), 0, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		telButton.setText(spanBuilder);
		Intent intent = getIntent();
		// The bundle must be present, since a missing extra yields null and getInt would throw. A
		// missing "flag" key reads as 0, which shows the exchange-failure text.
		Bundle bundle = intent.getBundleExtra("ExchangeActivity");
		int chargeType = bundle.getInt("flag");
		switch (chargeType) {
		case 0:
			// The swap only happens when the wanted button is currently GONE; if it is already
			// visible, both buttons keep the visibility the layout gave them.
			if (otherMethodButton.getVisibility() == View.GONE) {
				otherMethodButton.setVisibility(View.VISIBLE);
				backToGameButton.setVisibility(View.GONE);
			}
			infoView.setText(getResultText(ResultType.EXCHANGE_FAILURE));
			break;
		// Flag 1 and any value outside 0 to 2 both show the general failure text.
		case 1:
			if (otherMethodButton.getVisibility() == View.GONE) {
				otherMethodButton.setVisibility(View.VISIBLE);
				backToGameButton.setVisibility(View.GONE);
			}
			infoView.setText(getResultText(ResultType.GENERAL_FAILURE));
			break;
		case 2:
			if (backToGameButton.getVisibility() == View.GONE) {
				backToGameButton.setVisibility(View.VISIBLE);
				otherMethodButton.setVisibility(View.GONE);
			}
			// Must come before the getResultText call below, which joins payMoney into the
			// message.
			payMoney = bundle.getString("paymoney");
			String resultStr = getResultText(ResultType.EXCHANGE_SUCCESS);
			SpannableStringBuilder builder = new SpannableStringBuilder(
					resultStr);
			// Index 7 is taken as the end of the dk_exchange_success prefix, so only the amount
			// and currency name after it are coloured.
			ForegroundColorSpan orangeSpan = new ForegroundColorSpan(
					Color.argb(255, 255, 102, 0));
			// Highlights the amount that follows the fixed success prefix
			builder.setSpan(orangeSpan, 7, resultStr.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			infoView.setText(builder);
			break;
		default:
			if (otherMethodButton.getVisibility() == View.GONE) {
				otherMethodButton.setVisibility(View.VISIBLE);
				backToGameButton.setVisibility(View.GONE);
			}
			infoView.setText(getResultText(ResultType.GENERAL_FAILURE));
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and sent to returnToGame; returning true stops the default handling,
		// which would finish the activity.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			returnToGame();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void callNumber(String telnumber) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ telnumber));
		startActivity(intent);
	}

	private void returnToGame() {
		SdkInfo.navigateTo(this, OrderInfo.getInstance().getGameContext());
		DkProCallbackListener.onPlatformBackground();
	}

	/**
	 * Labels that map the flag cases to message texts: EXCHANGE_FAILURE for flag 0,
	 * EXCHANGE_SUCCESS for flag 2, and GENERAL_FAILURE for flag 1 and the default.
	 */
	private enum ResultType {
		EXCHANGE_FAILURE, EXCHANGE_SUCCESS, GENERAL_FAILURE
	}

	/**
	 * Success text is the prefix, then payMoney, then the currency name, for example prefix + "50"
	 * + name; GENERAL_FAILURE reaches the final else branch.
	 */
	private String getResultText(ResultType type) {
		if (ResultType.EXCHANGE_FAILURE == type) {
			return getResources().getString(
					ResourceUtil2.getStringId(this, "dk_exchange"))
					+ SdkInfo.getGameBiName()
					+ getResources().getString(
							ResourceUtil2.getStringId(this,
									"dk_failure_choose"));
		} else if (ResultType.EXCHANGE_SUCCESS == type) {
			return getResources().getString(
					ResourceUtil2.getStringId(this, "dk_exchange_success"))
					+ payMoney + SdkInfo.getGameBiName();
		} else {
			return getResources().getString(
					ResourceUtil2.getStringId(this, "dk_charge_failure"));
		}
	}
}
