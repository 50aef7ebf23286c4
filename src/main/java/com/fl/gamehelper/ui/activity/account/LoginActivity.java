/*
 * Drives the sign-in screen: it builds the account and password fields, fetches an activation
 * record and the stored account list, sends the login, then runs an initialize request before
 * handing control back to the game. Network calls each build a fresh NetDataEngine with a request
 * and response pair, and their results come back through onResult. onResult dispatches on the
 * response type and either chains the next request or posts a handler code. parserMessage then
 * acts on that code on the handler side. The isrequestAccountRecords flag decides whether an
 * activation result leads to the account list or to the login request.
 */
package com.fl.gamehelper.ui.activity.account;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.UserData;
import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.fl.gamehelper.base.info.base.ServiceInfo;
import com.fl.gamehelper.protocol.game.ActiveUserRequest;
import com.fl.gamehelper.protocol.game.ActiveUserResponse;
import com.fl.gamehelper.protocol.game.InitializeUserRequest;
import com.fl.gamehelper.protocol.game.InitializeUserResponse;
import com.fl.gamehelper.protocol.ucenter.LoginRequest;
import com.fl.gamehelper.protocol.ucenter.LoginResponse;
import com.fl.gamehelper.protocol.ucenter.ThirdAuthLoginResponse;
import com.fl.gamehelper.protocol.ucenter.AccountRecord;
import com.fl.gamehelper.protocol.ucenter.AccountRecordRequest;
import com.fl.gamehelper.protocol.ucenter.AccountRecordResponse;
import com.fl.gamehelper.ui.activity.base.BaseActivity;
import com.fl.gamehelper.ui.third.qq.QQAPI;
import com.fl.gamehelper.ui.third.sina.SinaAPI;
import com.fl.gamehelper.ui.third.sina.SinaTokenKeeper;
import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.fl.gamehelper.ui.util.IntentUtil;
import com.fl.gamehelper.ui.util.KeyUtil;
import com.fl.gamehelper.ui.util.PreferenceUtil;
import com.fl.gamehelper.ui.util.ResourceUtil;
import com.fl.gamehelper.ui.widget.AlertBuilder;
import com.fl.gamehelper.ui.widget.DropDownBuilder;
import com.fl.gamehelper.ui.widget.TipToast;
import com.standard.kit.apk.AppUtil;
import com.standard.kit.protocolbase.NetDataEngine;
import com.standard.kit.protocolbase.ResponseData;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 登录类.
 */
public class LoginActivity extends BaseActivity {

    private EditText accountEditText,// 帐号
			pwdEditText;// 密码

	private TextView moreTextView,// 更多文字
            registerTextView,// 注册
			findPasswordTextView,// 找回密码
			accountTitleText,// 帐号标题
			pwdTitleText;// 密码标题

	private Button accountClearBtn,// 帐号编辑框中的的清除按钮
			pwdClearBtn;// 密码编辑框中的清除按钮

	private CheckBox remeberCheckBox;// 记住密码
	private View remeberCheckView;//记住密码的所在布局，当密码输入框获得焦点时，需要显示它

	private DropDownBuilder dropDownBuilder;//弹出列表

	private SinaAPI sinaAPI = null;//封装新浪微博的登陆注册
	private QQAPI qqAPI = null;//封装QQ的登陆注册
	private ArrayList<String> accountRecords = new ArrayList<String>();
	private LoginResponse loginResponse;
	private ThirdAuthLoginResponse thirdAuthLoginResponse;
	private InitializeUserResponse initializeUserResponse;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView("flsdk_login_layout");
		init();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
    @Override
    public void backClick(View view) {
    	// The exit broadcast goes out before super.backClick, so the receiver hears that login was
    	// abandoned while this screen is still closing.
    	Intent _intent = new Intent("com.fl.gamesdk.flsdk_play_game_action");
        _intent.putExtra("msg", "msg.exit.login");
        sendBroadcast(_intent);
        super.backClick(view);
    }
	
	@Override
	protected void initUI() {
		super.initUI();
		View accountView = findViewById("flsdk_login_account_lay"),// 帐号布局
				pwdView = findViewById("flsdk_login_pwd_lay");// 密码布局
		accountEditText = (EditText) accountView
				.findViewById(ResourceUtil.getId(this, "flsdk_base_edit"));// 帐号
		accountClearBtn = (Button) accountView
				.findViewById(ResourceUtil.getId(this, "flsdkk_base_edit_clear"));
		registerTextView = (TextView) findViewById(ResourceUtil.getId(this, "flsdk_login_register_btn"));
		if (registerTextView != null) {
			registerTextView.setText(Html.fromHtml("   没有帐号? <font color='#077df7'>立即注册</font>"));
            registerTextView.setOnClickListener(regitsterListener);
		}
        findPasswordTextView = (TextView) findViewById(ResourceUtil.getId(this, "flsdk_login_forget_pwd_btn"));
        findPasswordTextView.setText(Html.fromHtml("   忘记密码?  <font color='#077df7'>点击这里找回</font>"));
        findPasswordTextView.setOnClickListener(findpswListener);
		pwdEditText = (EditText) pwdView.findViewById(ResourceUtil.getId(this, "flsdk_base_edit"));// 密码
		pwdClearBtn = (Button) pwdView
				.findViewById(ResourceUtil.getId(this, "flsdkk_base_edit_clear"));
		remeberCheckBox = (CheckBox) findViewById("flsdk_login_pwd_checkbox");
		// Landscape layouts use a separate "more" text to open the account list and blank the
		// field titles. Portrait layouts open the list by tapping the account field itself, and
		// only they have the remember-password row.
		if (isLandScape) {
			accountTitleText = (TextView) accountView
					.findViewById(ResourceUtil.getId(this, "flsdk_base_edit_title"));
			pwdTitleText = (TextView) pwdView
					.findViewById(ResourceUtil.getId(this, "flsdk_base_edit_title"));
			moreTextView = (TextView) findViewById("flsdk_login_more_text");
			accountTitleText.setText("    ");
			pwdTitleText.setText("    ");
			moreTextView.setOnClickListener(moreClickListener);
		} else {
			remeberCheckView = findViewById("flsdk_login_pwd_check_lay");
			// The remember row is looked up only in portrait, so this focus listener, which uses
			// it, is attached only there.
			pwdEditText.setOnFocusChangeListener(pwdFocusListener);
			accountEditText.setOnClickListener(moreClickListener);
			accountEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			accountEditText
					.setOnEditorActionListener(new OnEditorActionListener() {

						@Override
						public boolean onEditorAction(TextView v, int actionId,
								KeyEvent event) {
							// After the keyboard action on the account field, the tap-to-open-list
							// listener is removed, so later taps just edit the text. Returning
							// false keeps the default IME_ACTION_NEXT behaviour of moving to the
							// password field.
							accountEditText.setOnClickListener(null);
							return false;
						}

					});
		}
		accountEditText.setHint("请输入帐号");
		pwdEditText.setHint("请输入密码");
		// The watcher refills the password on every account change, so it must be attached before
		// loadData writes the first stored account.
		accountEditText.addTextChangedListener(accountTextWatcher);
		accountClearBtn.setOnClickListener(accountClearClickListener);
		pwdClearBtn.setOnClickListener(pwdClearClickListener);
		//密码输入为隐文
		pwdEditText.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}
	
	/**
	 *  注册监听器
	 */
    private View.OnClickListener regitsterListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	IntentUtil.forwardToActivityForResult(LoginActivity.this, RegisterActivity.class);
        }
    };
    
    /**
     *  找回密码监听器
     */
    private View.OnClickListener findpswListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	IntentUtil.forwardToFindPwd(LoginActivity.this,
                getTextValue(accountEditText));
        }
    };
	
	@Override
	protected synchronized void initData() {
		super.initData();
		titleCenterText.setText("登录");
		// An empty uid means activation must run first. The flag tells onResult that this
		// activation should be followed by the account-list request rather than by a login.
		isrequestAccountRecords = TextUtils.isEmpty(ServiceInfo
				.getUid(LoginActivity.this));
		// Loading stays visible until the account list returns (hideLoading in the LOAD_STEP_OVER
		// case). When the uid is empty, that happens only after the extra activation round trip.
		showLoading();
		if (isrequestAccountRecords) {
			requestActive();
		} else {
			requestAccountRecords();
		}
		// The Sina and QQ helpers are created here, after the first request has started. The
		// qqClick, sinaClick and onDestroy handlers all rely on them existing.
		sinaAPI = new SinaAPI(this);
		sinaAPI.initOAuth();
		qqAPI = new QQAPI(this);
		qqAPI.initOAuth();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * 显示帐号下拉列表的监听器
	 */
	private View.OnClickListener moreClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The popup builder is fetched lazily on the first tap and then reused. finish
			// dismisses it if it was ever created.
			if (dropDownBuilder == null) {
				dropDownBuilder = DropDownBuilder.getInstance(LoginActivity.this);
			}
			// The list is drawn from accountRecords, which is empty until the account-list
			// response arrives. The popup is shifted up by 36dp converted to pixels, so it sits
			// over the lower part of the field instead of fully below it.
			dropDownBuilder.getLoginPopWindow(accountRecords, accountEditText)
					.showAsDropDown(accountEditText, 0,
							-AppUtil.dip2px(LoginActivity.this, 36.0F));
			accountEditText
					.setBackgroundResource(ResourceUtil.getDrawableId(LoginActivity.this,
							"flsdk_drop_account_edit_bg"));
		}
	};

	/**
	 * 密码输入框的焦点变化监听器
	 */
	private View.OnFocusChangeListener pwdFocusListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				// The remember-password checkbox row is shown only while the password field has
				// focus.
				remeberCheckView.setVisibility(View.VISIBLE);
			} else {
				remeberCheckView.setVisibility(View.GONE);
			}
			if (!isLandScape) {
				// Any focus change on the password field restores the account field's
				// tap-to-open-list behaviour that the keyboard action may have removed.
				accountEditText.setOnClickListener(moreClickListener);
			}

		}
	};

	/**
	 * 帐号内容清空监听器
	 */
	private View.OnClickListener accountClearClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			accountEditText.setText("");
		}
	};

	/**
	 * 密码内容清空监听器
	 */
	private View.OnClickListener pwdClearClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			pwdEditText.setText("");
		}
	};

	/**
	 * 帐号文本编辑监听器，根据帐号填入已保存的密码
	 */
    TextWatcher accountTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // The field is set to whatever PreferenceUtil has stored for the exact text typed so
            // far. Editing the account one character at a time therefore replaces the password on
            // each keystroke, and a password the user already typed is lost if they then change
            // the account.
            pwdEditText.setText(PreferenceUtil.getPwd(LoginActivity.this,
                    s.toString()));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

	/**
	 * 登录按钮
	 * 
	 * @param view
	 */
	public void loginClick(View view) {
		login();
	}

	/**
	 * 注册按钮
	 * 
	 * @param view
	 */
	public void registerClick(View view) {
		IntentUtil.forwardToActivityForResult(LoginActivity.this,
				RegisterActivity.class);
	}

	/**
	 * 找回密码
	 * 
	 * @param view
	 */
	public void findPwdClick(View view) {
		IntentUtil.forwardToFindPwd(LoginActivity.this,
				getTextValue(accountEditText));
	}

	/**
	 * qq登录
	 * 
	 * @param view
	 */
	public void qqClick(View view) {
		qqAPI.setDataCallback(this);
		qqAPI.startAuth();
	}

    /**
     * 新浪微博登陆
     *
     * @param view
     */
    public void sinaClick(View view) {
        // With no stored Sina token, the OAuth flow starts with this activity as its data
        // callback. With a token present, the user is sent to a separate switch screen instead.
        if (TextUtils.isEmpty(SinaTokenKeeper.readAccessToken(this).getToken())) {
            sinaAPI.setDataCallback(this);
            sinaAPI.startAuth();
        } else {
            IntentUtil.forwardToActivityForResult(this, SinaSwitchActivity.class);
        }

    }
	
	public void checkboxClick(View view) {
		
	}

	/*
	 * 登录处理 1.判断帐号为空 2.判断密码为空 3.请求UID并判断是否为空 3.1 不为空，联网请求
	 * 3.2 为空，重新请求UID，再联网
	 */
	private void login() {
		// Checks run in order: empty account first, then empty password. Only one toast is shown,
		// and nothing is sent until both are filled.
		if (TextUtils.isEmpty(getTextValue(accountEditText))) {
			TipToast.getToast(LoginActivity.this).show("输入的帐号错误");
		} else if (TextUtils.isEmpty(getTextValue(pwdEditText))) {
			TipToast.getToast(LoginActivity.this).show("输入的密码错误");
		} else {
			// Without a uid the login cannot go straight out. requestActive runs first, and
			// because isrequestAccountRecords is false by then, its result leads to requestLogin.
			if (TextUtils.isEmpty(ServiceInfo.getUid(LoginActivity.this))) {
				showLoading();
				requestActive();
			} else {
				showLoading();
				requestLogin();
			}
		}
	}

	/**
	 * 请求初始化 ，UID为空的时候使用
	 */
	private void requestActive() {
		// The activation request carries game details through a GameInfo set on the
		// DataCollection. The account-list, login and initialize requests below do not attach one.
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		DataCollection mDataCollection = new DataCollection(this);
		GameInfo mgameInfo = new GameInfo(this);
		mDataCollection.setmGameInfo(mgameInfo);
		ActiveUserRequest request = new ActiveUserRequest(
				mDataCollection);
		request.setmUrl("https://app.sdkhost.example/gamesdk/portal01");
		mDataEngine.setmRequest(request);
		ActiveUserResponse activeResponse = new ActiveUserResponse(
				mDataCollection);
		mDataEngine.setmResponse(activeResponse);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
		}
	}

	/**
	 * The response is read in onResult, which copies each record's display name into
	 * accountRecords.
	 */
	private void requestAccountRecords() {
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		DataCollection mDataCollection = new DataCollection(this);
		AccountRecordRequest request = new AccountRecordRequest(
                mDataCollection);
		request.setmUrl("https://app.sdkhost.example/flucenter/member");
		mDataEngine.setmRequest(request);
		AccountRecordResponse accountRespose = new AccountRecordResponse(
				mDataCollection);
		mDataEngine.setmResponse(accountRespose);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private void requestLogin() {
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		DataCollection mDataCollection = new DataCollection(this);
        // Credentials are read from the fields when this runs. When activation runs first, any
        // edits made before the activation result comes back are included.
        LoginRequest request = new LoginRequest(
                mDataCollection, getTextValue(accountEditText),
                getTextValue(pwdEditText));
		request.setmUrl("https://app.sdkhost.example/flucenter/member");
		mDataEngine.setmRequest(request);
		// This local shadows the loginResponse field. The field is assigned only in onResult, from
		// the object the engine returns.
		LoginResponse loginResponse = new LoginResponse(
				mDataCollection);
		mDataEngine.setmResponse(loginResponse);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 联网初始化接口
	 */
	private void requestInitialize() {
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		DataCollection mDataCollection = new DataCollection(this);

		InitializeUserRequest request = new InitializeUserRequest(
				mDataCollection);
		request.setmUrl("https://app.sdkhost.example/gamesdk/portal01");
		mDataEngine.setmRequest(request);
		// As in requestLogin, this local shadows the field of the same name, which onResult sets.
		InitializeUserResponse initializeUserResponse = new InitializeUserResponse(
				mDataCollection);
		mDataEngine.setmResponse(initializeUserResponse);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化时判断是否请求帐号列表
	 */
	boolean isrequestAccountRecords = false;

	@Override
	public void onResult(ResponseData aData) {
		super.onResult(aData);
		// Activation results are used only to pick the next step. The flag is cleared before the
		// account list is requested, so a later activation triggered from login goes on to
		// requestLogin instead.
		if (aData instanceof ActiveUserResponse) {
			if (isrequestAccountRecords) {
				isrequestAccountRecords = false;
				requestAccountRecords();
			} else {
				requestLogin();
			}
		} else if (aData instanceof AccountRecordResponse) {
			AccountRecordResponse accountRecordResponse = (AccountRecordResponse) aData;
			// Records are appended, never cleared, so any further account-list response in the
			// same screen adds its names again after the existing ones.
			for (AccountRecord record : accountRecordResponse.getAccountRecord()) {
				accountRecords.add(record.getmShowName());
			}
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_STEP_OVER);
		} else if (aData instanceof LoginResponse) {
			loginResponse = (LoginResponse) aData;
			// Properties from the login are saved here, before the handler step. showToBand later
			// reads the saved PropertiesInfo back through PreferenceUtil.
			loginResponse.savePropertiesInfo();
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_ALL_OVER);
		} else if (aData instanceof ThirdAuthLoginResponse) {
			thirdAuthLoginResponse = (ThirdAuthLoginResponse) aData;
			// This is the third-party login path. Its result is saved the same way as a normal
			// login, but it posts LOAD_NEXT_OVER, which skips savePwd.
			thirdAuthLoginResponse.savePropertiesInfo();
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_NEXT_OVER);
		} else if (aData instanceof InitializeUserResponse) {
			initializeUserResponse = (InitializeUserResponse) aData;
			// Tool bar settings from the initialize response are stored before the final handler
			// step hides the loading view and leaves the screen.
			initializeUserResponse.mToolBarSet
					.storeData(LoginActivity.this);
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_INITAILIZE_OVER);
		}
	}

	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
	
		switch (msg.what) {
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_STEP_OVER:// 帐号列表已返回
			hideLoading();
			loadData();
			break;
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_NEXT_OVER:// 第三方登录已返回
			// Only when the saved source id equals "2" are the third-party nickname and icon kept
			// through SinaTokenKeeper. Either way, the initialize request follows.
			if (TextUtils.equals("2", UserData.getSourceId(LoginActivity.this))) {
				SinaTokenKeeper
						.keepNickName(LoginActivity.this,
								thirdAuthLoginResponse.nickName);
				SinaTokenKeeper
						.keepNickIcon(LoginActivity.this,
								thirdAuthLoginResponse.nickIcon);
			}
			requestInitialize();
			break;
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_ALL_OVER:// 登录已返回

			// The password is saved, or cleared, from the current field text before initialization
			// begins, so the checkbox state at that moment decides what is remembered.
			savePwd();
			requestInitialize();
			break;
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_INITAILIZE_OVER:// 初始化已返回
			hideLoading();
			showToBand();
			break;
		default:
			break;
		}
	}

	/**
	 * With no stored accounts the "more" text is hidden and the account field is left as it is.
	 * Otherwise the first record fills the account field. Landscape is the only layout where
	 * moreTextView is looked up, so the null checks cover portrait.
	 */
	private void loadData() {
		String accountName = "";
		if (accountRecords.isEmpty()) {
			if (moreTextView != null) {
				moreTextView.setVisibility(View.INVISIBLE);
			}
		} else {
			if (moreTextView != null) {
				moreTextView.setVisibility(View.VISIBLE);
			}
			// Setting the account text fires accountTextWatcher, which already loads that
			// account's password. The call below then sets it again for the same name.
			accountName = accountRecords.get(0);
			accountEditText.setText(accountName);
		}

		pwdEditText.setText(PreferenceUtil.getPwd(LoginActivity.this,
				accountName));
	}

	/**
	 * 保存密码
	 */
	private void savePwd() {
		// When the box is unchecked, an empty password is still saved under the account. This
		// replaces any password remembered earlier, so later selecting that account fills nothing.
		if (remeberCheckBox.isChecked()) {
            PreferenceUtil.savePwd(LoginActivity.this, getTextValue(accountEditText),
                    getTextValue(pwdEditText));
		} else {
            PreferenceUtil.savePwd(LoginActivity.this, getTextValue(accountEditText),
                    "");
		}
	}

	private void showToBand() {
		PropertiesInfo propertiesInfo = PreferenceUtil
				.getPropertiesInfo(this);
		// The prompt appears only when accountBound is non-empty and isChecked equals "0". In
		// every other case the game broadcast is sent at once and the screen closes.
		if (!TextUtils.isEmpty(propertiesInfo.accountBound)
				&& TextUtils.equals("0", propertiesInfo.isChecked)) {
			final AlertBuilder aBuilder = new AlertBuilder(this);
			aBuilder.setMessage("您的帐号安全系数较低，是否立即验证？");
			aBuilder.setOkButtonText(" ");
			aBuilder.setOkButtonListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Choosing to verify opens the binding screen and closes this one without
					// sending the broadcast to the game's main screen.
					IntentUtil.forwardToBandAccount(LoginActivity.this);
					aBuilder.dismiss();
					finish();
				}
			});
			aBuilder.setCancelButtonText(" ");
			aBuilder.setCancelButtonListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Declining still returns the player to the game through the same broadcast as
					// the branch without a prompt.
					aBuilder.dismiss();
					Intent _intent = new Intent("com.fl.gamesdk.flsdk_play_game_action");
					_intent.putExtra("msg",
							"to.game.main.screen");
					sendBroadcast(_intent);
					finish();
				}
			});
			aBuilder.show();
		} else {

			Intent _intent = new Intent("com.fl.gamesdk.flsdk_play_game_action");
            _intent.putExtra("msg", "to.game.main.screen");
            sendBroadcast(_intent);
			finish();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with request code 32973 and RESULT_OK is passed to the Sina helper. Other
		// results are matched by result code alone.
		if (requestCode == 32973
				&& resultCode == RESULT_OK) {
			sinaAPI.onActivityResult(requestCode, resultCode, data);
		} else if (resultCode == KeyUtil.RESULT_CODE_REGISTER && data != null) {
			// The registration screen returns the new account and password as extras. Filling the
			// account field first triggers the watcher, and the password set next overwrites
			// whatever it loaded, so login uses the registered password.
			accountEditText.setText(data
                    .getStringExtra("extra_key_account_name"));
			pwdEditText.setText(data.getStringExtra("extra_key_pwd_value"));
            //直接登录
			login();
		} else if (resultCode == KeyUtil.RESULT_CODE_SINA) {
			// A Sina switch result closes this screen as well.
			finish();
		}
	}
	@Override
	public void finish() {
		super.finish();
		// The dropdown popup is dismissed only if it was ever created, so an open account list is
		// not left on screen after the activity finishes.
		if (dropDownBuilder != null) {
			dropDownBuilder.dismiss();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The QQ helper created in initData has its intent receivers unregistered when the
		// activity is destroyed.
		qqAPI.unregisterIntentReceivers();
	}
	
}
