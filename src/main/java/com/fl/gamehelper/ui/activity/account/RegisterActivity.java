/*
 * Runs the registration screen. It collects an account name and a password, which must be typed
 * twice unless the show-password box is checked, checks them locally, and sends a register request
 * through NetDataEngine with this activity as the callback. When the account field loses focus, an
 * account-check request goes out. The callbacks onResult and onProtocolError store the response
 * fields and recommendNames, then post a message code to mHandler, and parserMessage switches on
 * those codes. A successful register saves properties, broadcasts an action and finishes; an error
 * response shows its tips and a drop-down of suggested names under the account field.
 */
package com.fl.gamehelper.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.protocol.ucenter.AccountCheckRequest;
import com.fl.gamehelper.protocol.ucenter.AccountCheckResponse;
import com.fl.gamehelper.protocol.ucenter.RegistRequest;
import com.fl.gamehelper.protocol.ucenter.RegistResponse;
import com.fl.gamehelper.ui.activity.base.BaseActivity;
import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.fl.gamehelper.ui.util.IntentUtil;
import com.fl.gamehelper.ui.util.KeyUtil;
import com.fl.gamehelper.ui.util.ResourceUtil;
import com.fl.gamehelper.ui.util.ToolsUtil;
import com.fl.gamehelper.ui.widget.AlertBuilder;
import com.fl.gamehelper.ui.widget.DropDownBuilder;
import com.fl.gamehelper.ui.widget.TipToast;
import com.standard.kit.apk.AppUtil;
import com.standard.kit.protocolbase.NetDataEngine;
import com.standard.kit.protocolbase.ResponseData;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class RegisterActivity extends BaseActivity {
	
	private TextView showPwdTextView;
	private TextView accountTipText;
	private TextView newPwdTilteText;
	private TextView surePwdTitleText;
	private TextView accountTitleText;
	private TextView newPwdTipText;
	private EditText accountEditText;
	private EditText newPwdEditText;
	private EditText surePwdEditText;		
	private CheckBox showPwdBox;
	private CheckBox protocalBox;
	private TextView protocalText;
	private Button showPwdRegisterBtn;
	private Button hidePwdRegisterBtn;
	private Button accountClearBtn;
	private Button newPwdClearBtn;
	private Button surePwdClearBtn;
	private View showPwdBoxView;
	private View surePwdView;
	/**
	 * Set by onProtocolError and by onResult for register responses, then read in parserMessage
	 * after the matching message code arrives.
	 */
	private RegistResponse registResponse;
	/**
	 * Assigned only from onProtocolError; the request method builds its own local response object
	 * instead.
	 */
	private AccountCheckResponse accountCheckResponse;
	private DropDownBuilder dropDownBuilder;
	/**
	 * Replaced by the names list of whichever error response arrives, so it can be null;
	 * showRecommendNames guards against that.
	 */
	private ArrayList<String> recommendNames = new ArrayList<String>();
	/**
	 * Set true only in showToBand; when true, finish() hands the account and password back as the
	 * activity result.
	 */
	private boolean isRegist = false;
	
	
	
	/**
	 * Tapping the terms text opens ProtocalActivity; ticking the checkbox is a separate control.
	 */
	private OnClickListener protocalListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			IntentUtil.forwardToActivity(RegisterActivity.this, ProtocalActivity.class);
			
		}
		
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView("flsdk_register_layout");
		init();
	}
	
	@Override
	protected void initUI() {
		super.initUI();
		View accountView = findViewById("flsdk_register_account_lay");
		// The three input rows reuse the same child ids, so each lookup is scoped to its row
		// container; an activity-wide lookup would return the first match for all three.
		accountClearBtn = (Button) accountView.findViewById(ResourceUtil.getId(this, "flsdkk_base_edit_clear"));
		accountEditText = (EditText) accountView.findViewById(ResourceUtil.getId(this, "flsdk_base_edit"));
		View newPwdView = findViewById("flsdk_register_new_pwd_lay");
		newPwdClearBtn = (Button) newPwdView.findViewById(ResourceUtil.getId(this, "flsdkk_base_edit_clear"));
		newPwdEditText = (EditText) newPwdView.findViewById(ResourceUtil.getId(this, "flsdk_base_edit"));
		surePwdView = findViewById("flsdk_register_sure_pwd_lay");
		surePwdClearBtn = (Button) surePwdView.findViewById(ResourceUtil.getId(this, "flsdkk_base_edit_clear"));
		surePwdEditText = (EditText) surePwdView.findViewById(ResourceUtil.getId(this, "flsdk_base_edit"));
		
		
		// The show-password checkbox and its label start unchecked and hidden, so by default the
		// confirm field is required and checked in register().
		showPwdBox = (CheckBox) findViewById("flsdk_login_pwd_checkbox");
		showPwdTextView = (TextView) findViewById("flsdk_login_rember_text");
		hidePwdRegisterBtn = (Button) findViewById("flsdk_register_single_btn");
		protocalBox = (CheckBox) findViewById("flsdk_register_protocal_checkbox");
		protocalText = (TextView) findViewById("flsdk_register_protocal_text");
		showPwdTextView.setText("显示密码");
		showPwdTextView.setVisibility(View.GONE);
		// Html.fromHtml applies the font tag, so only the bracketed terms title is coloured.
		protocalText.setText(Html.fromHtml("我已阅读并同意<font color='#077df7'>《星河—服务条款》</font>"));
		protocalText.setOnClickListener(protocalListener);
		showPwdBox.setChecked(false);
		showPwdBox.setVisibility(View.GONE);
		
		accountClearBtn.setOnClickListener(accountClearClickListener);
		newPwdClearBtn.setOnClickListener(newPwdClearClickListener);
		surePwdClearBtn.setOnClickListener(surePwdClearClickListener);
		// Both password fields start masked; showPwdOrNot later switches only the first between
		// masked and visible.
		newPwdEditText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		surePwdEditText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		accountTipText = (TextView) findViewById("flsdk_register_account_tip");
		newPwdTipText = (TextView) findViewById("flsdk_register_new_pwd_tip");
		showPwdBoxView = findViewById("flsdk_register_pwd_check_lay");
		accountEditText.setHint("请输入帐号");
		newPwdEditText.setHint("请输入密码");
		surePwdEditText.setHint("请再次输入密码");
		// Only the account listener sends a network request; the two password listeners only
		// toggle hint views.
		accountEditText.setOnFocusChangeListener(accountPortFocusListener);
		newPwdEditText.setOnFocusChangeListener(newPwdFocusListener);
		surePwdEditText.setOnFocusChangeListener(surePwdFocusListener);
	}

	@Override
	protected void initData() {
		super.initData();
		titleCenterText.setText("注 册");
	}
	
	/**
	 * Public with a single View parameter, the signature Android requires for handlers named in a
	 * layout's onClick attribute.
	 */
	public void checkboxClick(View view){
		showPwdOrNot();
	}
	
	public void sureClick(View view) {
		register();
		
	}
	
	/**
	 * Checked hides the confirm row, shows the single register button and shows the password as
	 * plain text; unchecked restores the confirm row and masking.
	 */
	private void showPwdOrNot() {
		if(showPwdBox.isChecked()) {
			surePwdView.setVisibility(View.GONE);
			hidePwdRegisterBtn.setVisibility(View.VISIBLE);
			// visible password text
			newPwdEditText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}
		else {
			surePwdView.setVisibility(View.VISIBLE);
			newPwdEditText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		
	}
	
	/**
	 * Checks run in order: terms checkbox, account format, password format, then the confirm
	 * match, and only the first failure is toasted. For example, with terms unchecked and an
	 * invalid account, only the terms message appears.
	 */
	private void register() {
		String newPassword = getTextValue(newPwdEditText);
		if(protocalBox.isChecked()){
			if(!ToolsUtil.checkAccount(getTextValue(accountEditText))) {
				TipToast.getToast(this).show("输入的帐号不合法");	
			} else {
				if(!ToolsUtil.checkPassword(newPassword)) {
					TipToast.getToast(this).show("输入的密码不合法");	
				} else {
					// With show-password checked the confirm row is hidden, so the match against
					// it is skipped.
					if(showPwdBox.isChecked()){
							requestRegister();
					} else {
						if(newPassword.equals(getTextValue(surePwdEditText)) ) {
							requestRegister();
						} else {
							TipToast.getToast(this).show("输入的两次密码不一致");	
						}
					}
					
				}
			}
		} else {
			TipToast.getToast(this).show("注册时请先阅读并同意星河条款");	
		}
	}
	
	/**
	 * Sends the current account text for checking. The reply comes back through onResult or
	 * onProtocolError, and an encoding exception is only printed.
	 */
	private void requestNickNames() {
		showLoading();
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		DataCollection mDataCollection = new DataCollection(this);
		AccountCheckRequest request = new AccountCheckRequest(mDataCollection,
				getTextValue(accountEditText));
		request.setmUrl("https://app.gamecenter.example/flucenter/member");
		mDataEngine.setmRequest(request);
		// This local shadows the field of the same name; the field is filled only when
		// onProtocolError receives the response.
		AccountCheckResponse accountCheckResponse = new AccountCheckResponse(mDataCollection);
		mDataEngine.setmResponse(accountCheckResponse);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	private void requestRegister() {
		showLoading();
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		DataCollection mDataCollection = new DataCollection(this);
		RegistRequest request = new RegistRequest(mDataCollection);
		// Sends the account, the password, an empty string and two fixed codes, "3" and "5", in
		// the order initData takes them.
		request.initData(getTextValue(accountEditText),getTextValue(newPwdEditText), "", "3", "5");
		request.setmUrl("https://app.gamecenter.example/flucenter/member");
		mDataEngine.setmRequest(request);
		// This local shadows the field; the callbacks reassign the field from the delivered
		// response.
		RegistResponse registResponse = new RegistResponse(mDataCollection);
		mDataEngine.setmResponse(registResponse);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResult(ResponseData aData) {
		// On a successful register the response is kept for savePropertiesInfo; a successful
		// account check only leads to hiding the loading view.
		if (aData instanceof RegistResponse) {
			registResponse = (RegistResponse) aData;
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_ALL_OVER);
		} else if (aData instanceof AccountCheckResponse) {
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_NAMES_OVER);
		}
		
	}

	
	@Override
	public void onProtocolError(ResponseData aData) {
		// Both response types carry tips and a names list, which are stored before the message is
		// posted so parserMessage can read them.
		if (aData instanceof RegistResponse) {
			registResponse = (RegistResponse) aData;
			recommendNames = registResponse.getmNames();
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_STEP_OVER);
		} else if (aData instanceof AccountCheckResponse) {
			accountCheckResponse = (AccountCheckResponse) aData;
			recommendNames = accountCheckResponse.getmNames();
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_NEXT_OVER);
		}
	}

	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		// Saves the registration data, broadcasts the play-game action with its msg extra, then
		// closes the screen.
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_ALL_OVER:
			registResponse.savePropertiesInfo();			
			Intent _intent = new Intent("com.fl.gamesdk.flsdk_play_game_action");
			_intent.putExtra("msg","to.game.main.screen");
			sendBroadcast(_intent);
			finish();
			break;
		// Account-check error: shows the server tips, then offers the suggested names.
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_NEXT_OVER:
			TipToast.getToast(this).show(accountCheckResponse.tips);
			showRecommendNames();
			break;
		// Register error: handled the same way, using the register response's tips.
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_STEP_OVER:
			TipToast.getToast(this).show(registResponse.tips);
			showRecommendNames();
			break;
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_NAMES_OVER:
			hideLoading();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Does nothing for a null or empty list. Otherwise the popup is anchored to the account field
	 * and shifted up by 36 dp converted to pixels, and the field background switches to the
	 * drop-down style.
	 */
	private void showRecommendNames() {
		if (recommendNames != null && !recommendNames.isEmpty()) {
			dropDownBuilder = DropDownBuilder.getInstance(this);
			dropDownBuilder.getRegisterPopWindow(recommendNames, accountEditText).showAsDropDown(accountEditText, 0, -AppUtil.dip2px(this, 36));
			accountEditText.setBackgroundResource(ResourceUtil.getDrawableId(this, "flsdk_drop_account_edit_bg"));
		}
	}
	
	/**
	 * Sets isRegist so that finish() returns the credentials, then shows a dialog whose two
	 * buttons both dismiss it and finish. The OK button first forwards to the bind-account screen,
	 * and both button labels are set to a single space.
	 */
	private void showToBand() {
		isRegist = true;
		final AlertBuilder aBuilder = new AlertBuilder(this);
	
		aBuilder.setMessage("注册成功！您的帐号安全系数较低， 是否立即绑定？");
		aBuilder.setOkButtonText(" ");
		aBuilder.setOkButtonListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtil.forwardToBandAccount(RegisterActivity.this);
				aBuilder.dismiss();
				finish();

			}
		});
		aBuilder.setCancelButtonText(" ");
		aBuilder.setCancelButtonListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				aBuilder.dismiss();
				finish();

			}
		});
		aBuilder.show();
		
	}
	
	/**
	 * Each clear button empties only its own row's field.
	 */
	private OnClickListener accountClearClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			accountEditText.setText("");
			
		}
		
	};
	
	private OnClickListener newPwdClearClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			newPwdEditText.setText("");
			
		}
		
	};
	
	private OnClickListener surePwdClearClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			surePwdEditText.setText("");
			
		}
		
	};
	
	/**
	 * Sends the account check on focus loss without toggling the tip text.
	 */
	private OnFocusChangeListener accountLandFocusListener = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(!hasFocus) {
				requestNickNames();
			}
			
		}
		
	};
	
	/**
	 * The account tip shows only while the field has focus; leaving the field hides it and sends
	 * the account check, whatever the text is.
	 */
	private OnFocusChangeListener accountPortFocusListener = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus) {
				accountTipText.setVisibility(View.VISIBLE);
			} else {
				accountTipText.setVisibility(View.GONE);
				requestNickNames();
			}
			
		}
		
	};
	
	/**
	 * The password tip and the show-password row are shown only while this field has focus.
	 */
	private OnFocusChangeListener newPwdFocusListener = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus) {
				newPwdTipText.setVisibility(View.VISIBLE);
				showPwdBoxView.setVisibility(View.VISIBLE);
			} else {
				newPwdTipText.setVisibility(View.GONE);
				showPwdBoxView.setVisibility(View.GONE);
			}
			
		}
		
	};
	
	/**
	 * The show-password row also appears while the confirm field has focus, but the password tip
	 * does not.
	 */
	private OnFocusChangeListener surePwdFocusListener = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus) {
				showPwdBoxView.setVisibility(View.VISIBLE);
			} else {
				showPwdBoxView.setVisibility(View.GONE);
			}
			
		}
		
	};
	
	@Override
	public void finish() {
		// The first setResult sets the code alone; the second replaces it with the launching
		// intent carrying the account name and password under the two extra keys.
		if(isRegist) {
			// hand the new account and password back to the caller
			setResult(KeyUtil.RESULT_CODE_REGISTER);
			Intent intent = getIntent();
			intent.putExtra("extra_key_account_name", getTextValue(accountEditText));
			intent.putExtra("extra_key_pwd_value", getTextValue(newPwdEditText));
			setResult(KeyUtil.RESULT_CODE_REGISTER, intent);
			
		}
		super.finish();
		
		// The drop-down is created only when suggested names were shown, hence the null check; it
		// is dismissed here so the popup does not stay open after the activity finishes.
		if(dropDownBuilder != null ) {
			dropDownBuilder.dismiss();
		}
		
	}
	
	
}
