/*
 * Shows the signed-in account's type, security level and binding state, and lets the user log out,
 * bind an account, change the password or open the account-hiding screen. setInfo reads the saved
 * PropertiesInfo and source id and toggles the widgets; it runs again on resume and whenever a
 * child screen returns the binding result code. Logout goes through NetDataEngine, whose callback
 * is onResult; that callback posts a handler message, and parserMessage then opens the login
 * screen. finish always hands the current credentials back to the caller under RESULT_CODE_LOGIN.
 */
package com.fl.gamehelper.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.UserData;
import com.fl.gamehelper.base.info.UserInfo;
import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.fl.gamehelper.protocol.ucenter.LogoutRequest;
import com.fl.gamehelper.protocol.ucenter.LogoutResponse;
import com.fl.gamehelper.ui.activity.base.BaseActivity;
import com.fl.gamehelper.ui.third.qq.QQTokenKeeper;
import com.fl.gamehelper.ui.third.sina.SinaTokenKeeper;
import com.fl.gamehelper.ui.util.IntentUtil;
import com.fl.gamehelper.ui.util.KeyUtil;
import com.fl.gamehelper.ui.util.PreferenceUtil;
import com.fl.gamehelper.ui.util.ResourceUtil;
import com.fl.gamehelper.ui.widget.AlertBuilder;
import com.standard.kit.protocolbase.NetDataEngine;
import com.standard.kit.protocolbase.ResponseData;

import java.io.UnsupportedEncodingException;

/**
 * Every layout lookup is done by resource name, so each id string must exist in the named layout
 * or the field stays null.
 */
public class ManagerAccountActivity extends BaseActivity{

	/** 当前级别 **/
	TextView accountLevelTipsTextView;
	/** 设置安全级别 **/
	TextView bandTipsTextView;
	/** 当前账号*/
	private TextView accountNameTextView;
	/**
	 * A RelativeLayout despite its name; tapping it opens the logout confirmation.
	 */
	private RelativeLayout switchTextView;
	private TextView bandTextView;
	/** 账号私密 **/
	private TextView hideBandTextView;
	/**
	 * Shown for guests and named accounts, hidden for the QQ and Sina Weibo source ids.
	 */
	ImageView splitelineImg;
	
	RelativeLayout bandAccountLayout;
	RelativeLayout modifyPwdLayout;
	RelativeLayout setAccountLayout;
	LinearLayout securityTipsLayout;
	
	/**
	 * The layout is set by name before init() so the initUI lookups can find their views.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView("flsdk_manager_account_layout");
		init();
	}
	
	/**
	 * Re-running setInfo here picks up preference changes made while another screen was on top.
	 */
	@Override
	public void onResume() {
		super.onResume();
		setInfo();
	};
	
	@Override
	protected void initUI() {
		super.initUI();
		
		splitelineImg = (ImageView) findViewById("flsdk_manager_account_split_line");
		accountLevelTipsTextView = (TextView) findViewById("flsdk_manager_account_level");
		switchTextView = (RelativeLayout) findViewById("flsdk_manager_account_switch");
		bandTextView = (TextView) findViewById("flsdk_manager_account_band");
		hideBandTextView = (TextView) findViewById("flsdk_manager_account_band_hide");
		accountNameTextView = (TextView) findViewById("flsdk_manager_account_name");
		bandTipsTextView = (TextView) findViewById("flsdk_manager_account_band_tips");
		
		switchTextView.setOnClickListener(switchClickListener);
		bandTextView.setOnClickListener(bandClickListener);
		
		securityTipsLayout = (LinearLayout) findViewById("flskd_manager_account_security_tips");
		modifyPwdLayout = (RelativeLayout) findViewById("flsdk_manager_account_modify_pwd");
		bandAccountLayout = (RelativeLayout) findViewById("flsdk_manager_account_band_layout");
		setAccountLayout = (RelativeLayout) findViewById("flsdk_manager_account_set_account");
		
		setAccountLayout.setOnClickListener(hideBandClickListener);
		modifyPwdLayout.setOnClickListener(editPwdClickListener);
	}
	
	@Override
	protected void initData() {
		super.initData();
		
		titleCenterText.setText("帐号管理");
		setInfo();
	}
	
	/**
	 * Later blocks deliberately override visibility set by earlier ones, so their order matters.
	 * For source id "0" with an empty username, the first block shows the guest row; the second
	 * shows the bind button with a red "low" level. If accountType is "-1", the last block then
	 * hides the bind button again.
	 */
	private void setInfo() {
		PropertiesInfo propertiesInfo = PreferenceUtil.getPropertiesInfo(this);
		if(TextUtils.equals("6", UserData.getSourceId(this))) {
			accountNameTextView.setText("当前帐号：QQ登陆");
			bandTipsTextView.setVisibility(View.INVISIBLE);
			
			modifyPwdLayout.setVisibility(View.GONE);
			securityTipsLayout.setVisibility(View.GONE);
			bandAccountLayout.setVisibility(View.GONE);
			setAccountLayout.setVisibility(View.GONE);
			
			splitelineImg.setVisibility(View.GONE);
			accountLevelTipsTextView.setVisibility(View.GONE);
		} else if(TextUtils.equals("2", UserData.getSourceId(this))) {
			accountNameTextView.setText("当前帐号：新浪微博登陆");
			bandTipsTextView.setVisibility(View.INVISIBLE);
			
			modifyPwdLayout.setVisibility(View.GONE);
			securityTipsLayout.setVisibility(View.GONE);
			bandAccountLayout.setVisibility(View.GONE);
			setAccountLayout.setVisibility(View.GONE);
			
			splitelineImg.setVisibility(View.GONE);
			accountLevelTipsTextView.setVisibility(View.GONE);
		} else {
			// Source ids other than "6" and "2" count as guests when no username is saved.
			if(TextUtils.isEmpty(propertiesInfo.username)) {
				accountNameTextView.setText("当前帐号：游客");
				bandTipsTextView.setVisibility(View.GONE);
				
				modifyPwdLayout.setVisibility(View.GONE);
				securityTipsLayout.setVisibility(View.GONE);
				bandAccountLayout.setVisibility(View.GONE);
				setAccountLayout.setVisibility(View.VISIBLE);
				
				splitelineImg.setVisibility(View.VISIBLE);
				accountLevelTipsTextView.setVisibility(View.GONE);
			} else {
				accountNameTextView.setText("当前帐号："+propertiesInfo.username);
				splitelineImg.setVisibility(View.VISIBLE);
				bandTipsTextView.setVisibility(View.VISIBLE);
				modifyPwdLayout.setVisibility(View.VISIBLE);
				securityTipsLayout.setVisibility(View.VISIBLE);
				bandAccountLayout.setVisibility(View.VISIBLE);
				setAccountLayout.setVisibility(View.GONE);
				accountLevelTipsTextView.setVisibility(View.VISIBLE);
			}
		}
		
		// Only source id "0" gets the bind button; every other id hides the level text even if the
		// branch above showed it.
		if(TextUtils.equals("0", UserData.getSourceId(this))) {
			bandTextView.setVisibility(View.VISIBLE);
			
			String bandNum = propertiesInfo.accountBound;
			// With a bound value the button is normally disabled. If isChecked is "0", it is
			// re-enabled and its text is wrapped in a green font tag, which overrides the grey
			// text color set just before.
			if(!TextUtils.isEmpty(bandNum)) {
				accountLevelTipsTextView.setText(Html.fromHtml("帐号安全级别：<font color='#00ff00'> 高</font>"));
				bandTextView.setText("已绑定"+bandNum);
				bandTextView.setTextColor(getResources().getColor(ResourceUtil.getColorId(this, "flsdk_gamehelper_color_d5bf00")));
				
				bandTextView.setEnabled(false);
				if(TextUtils.equals("0", propertiesInfo.isChecked)) {
					bandTextView.setTextColor(getResources().getColor(ResourceUtil.getColorId(this, "flsdk_gamehelper_color_c2c2c2")));
					bandTextView.setText(Html.fromHtml("<font color='#00ff00'>已绑定"+bandNum+"</font>"));
					bandTextView.setEnabled(true);
				}
			} else {
				accountLevelTipsTextView.setText(Html.fromHtml("帐号安全级别：<font color='#ff0000'> 低</font>"));
				bandTextView.setEnabled(true);
			}
		} else {
			accountLevelTipsTextView.setVisibility(View.GONE);
			bandTextView.setVisibility(View.INVISIBLE);
		}
		
		// Runs last, so accountType "-1" hides the bind button whatever the source-id checks
		// decided.
		if(TextUtils.equals("-1", propertiesInfo.accountType)) {
			hideBandTextView.setVisibility(View.VISIBLE);
			bandTextView.setVisibility(View.INVISIBLE);
		} else {
			hideBandTextView.setVisibility(View.GONE);
		}
		
	}
	
	private View.OnClickListener switchClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			switchAccount();
		}
	};
	
	private View.OnClickListener bandClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			bandAccount();
		}
	};
	
	private View.OnClickListener editPwdClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			editPwd();
		}
	};
	
	private View.OnClickListener hideBandClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			hideBand();
		}
	};
	
	/**
	 * Cancel only dismisses the dialog. OK starts the asynchronous logout and clears local user
	 * info at once, without waiting for the server reply.
	 */
	private void switchAccount() {
		final AlertBuilder alertBuilder = new AlertBuilder(this);
		alertBuilder.setMessage("注销当前登录可以切换帐号，确认要注销登录吗？");
		alertBuilder.setOkButtonText(" ");
		alertBuilder.setOkButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				requestLogout();
				
				UserInfo.clearUserInfo(ManagerAccountActivity.this, 
						UserInfo.getUserInfo(ManagerAccountActivity.this));
				
				alertBuilder.dismiss();
			}
		});
		
		alertBuilder.setCancelButtonText(" ");
		alertBuilder.setCancelButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				alertBuilder.dismiss();
			}
		});
		
		alertBuilder.show();
	}
	
	private void bandAccount() {
		IntentUtil.forwardToActivityForResult(this, BandAccountActivity.class);
	}
	
	private void editPwd() {
		IntentUtil.forwardToActivityForResult(this, EditPwdActivity.class);
	}
	
	private void hideBand() {
		IntentUtil.forwardToActivityForResult(this, HideBandActivity.class);
	}
	
	/**
	 * The activity is both context and callback for the engine, so the reply arrives in onResult.
	 * Request and response share one DataCollection. An encoding failure is only printed, and no
	 * result is delivered for it.
	 */
	private void requestLogout() {
		showLoading();
		
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		DataCollection mDataCollection = new DataCollection(this);
		
		LogoutRequest request = new LogoutRequest(mDataCollection);
		request.setmUrl("https://app.gameportal.example/flucenter/member");
		mDataEngine.setmRequest(request);
		
		LogoutResponse logoutResponse = new LogoutResponse(mDataCollection);
		mDataEngine.setmResponse(logoutResponse);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only a LogoutResponse is handled here; other response types pass to the base class alone.
	 * Navigation goes through mHandler so that it runs in parserMessage rather than inside this
	 * callback.
	 */
	@Override
	public void onResult(ResponseData responseData) {
		super.onResult(responseData);
		if(responseData instanceof LogoutResponse) {
			LogoutResponse logoutResponse = (LogoutResponse) responseData;
			logoutResponse.savePropertiesInfo();
			
			mHandler.sendEmptyMessage(LOGIN_OUT_SUCCESS);
			UserInfo.clearUserInfo(this, UserInfo.getUserInfo(this));
		}
	}
	
	/**
	 * Message code private to this screen, read back in parserMessage.
	 */
	private static final int LOGIN_OUT_SUCCESS = 2000;
	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		case LOGIN_OUT_SUCCESS:
			
			IntentUtil.forwardToActivity(this, LoginActivity.class);
			finish();
			break;
		}
	}
	
	/**
	 * Only RESULT_CODE_BANG from the bind, password or hide screens triggers a refresh; any other
	 * result leaves the view unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(resultCode == KeyUtil.RESULT_CODE_BANG) {
			setInfo();
		}
	}
	
	/**
	 * Values are read from preferences at finish time, so after logout they reflect the cleared
	 * state.
	 */
	@Override
	public void finish() {
		Intent resultIntent = new Intent();
		PropertiesInfo propertiesInfo = PreferenceUtil.getPropertiesInfo(this);
		
		resultIntent.putExtra("UUID", 		propertiesInfo.uuid);
		resultIntent.putExtra("SOURCEID", 	propertiesInfo.sourceid);

		// sourceid must be a decimal string; a null or non-numeric value throws
		// NumberFormatException here, before setResult is reached.
		int accountType = Integer.parseInt(propertiesInfo.sourceid);
		// Only ids 2 and 6 add a TOKEN extra, read from their token keepers; every other id
		// returns no token.
		switch (accountType) {
		
		// Sina Weibo login
		case 2: {
			String sinaToken = SinaTokenKeeper.readAccessToken(this).getToken();
			resultIntent.putExtra("TOKEN", sinaToken);
			break;
		}
			
		// QQ login
		case 6: {
			String qqToken = QQTokenKeeper.readAccessToken(this);
			resultIntent.putExtra("TOKEN", qqToken);
			break;
		}
		
		default:
			break;
		}
		resultIntent.putExtra("SIGN", 		propertiesInfo.sign);
		resultIntent.putExtra("TIMESTAMP", 	propertiesInfo.timestamp);
		resultIntent.putExtra("USERNAME", 	propertiesInfo.username);
		setResult(KeyUtil.RESULT_CODE_LOGIN, resultIntent);
		
		super.finish();
	}
	
}
