/*
 * Runs a second login screen whose credentials go to a remote login endpoint that may ask for an
 * image verification code before it accepts them. onClick fills the input fields through
 * validateInput and calls doLogin, which builds a request body from the inputs plus three tokens
 * from the previous reply and starts the request through DownloadManagerHolder. A reply with an
 * empty verification URL becomes a UserAccount, which is saved through AccountStore and reported
 * as DK_LOGIN_SUCCESS, and the tracked activities are then finished. Any other reply stores the
 * tokens and fetches the image on a background thread, and a Handler shows the image and the
 * code-entry views on the UI thread; needVerify links these steps.
 */
package com.bridetra.platform.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bridetra.platform.DkPlatformSettings;
import com.bridetra.platform.DkErrorCode;
import com.bridetra.platform.DkProCallbackListener;
import com.bridetra.platform.model.UserAccount;
import com.bridetra.platform.storage.AccountStore;
import com.bridetra.platform.download.DownloadCallback;
import com.bridetra.platform.download.DownloadManagerHolder;
import com.bridetra.platform.config.ConfigInitializer;
import com.bridetra.platform.response.BaseResponse;
import com.bridetra.platform.response.ProductInfoResponse;
import com.bridetra.platform.util.Constants;
import com.bridetra.platform.util.PreferenceHelper;
import com.bridetra.platform.util.ResourceUtil2;
import com.bridetra.platform.util.ToastUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Date;

/**
 * 百度登陆界面
 *
 */
public class DKLoginBdActivity extends DKAsynBaseActivity implements View.OnClickListener{
	
	private ImageView verifyCodeImage;
	private Button verifyLoginButton;
	private Button loginButton;
	private ImageView backButton;
	private EditText accountInput;
	private EditText pwdInput;
	private EditText verifyCodeInput;
	private LinearLayout verifyInputLayout;
	private LinearLayout verifyGetLayout;
	private CheckBox rememberCheckBox;
	
	/**
	 * 百度用户
	 */
	private UserAccount baiduUser = null;
	
	/**
	 * 是否需要显示验证码
	 */
	private boolean needVerify = false;
	
	/**
	 * 错误信息
	 */
	private String errorMessage = "";
	/**
	 * 验证码地址
	 */
	private String verifyImageUrl;
	/**
	 * Written by the loader thread just before it posts message 0, which is when the handler reads
	 * it.
	 */
	private Bitmap verifyBitmap;

	/**
	 * 用户输入 的密码
	 */
	private String password;
	/**
	 * 用户输入的验证码
	 */
	private String verifyCode;
	/**
	 * 用户输入的用户名
	 */
	private String account;
	/**
	 * Returned with a verification challenge and sent back in the next login body; they stay null
	 * until the first challenge arrives.
	 */
	private String bdToken;
	private String bdVcodeString;
	private String bdBdsToken;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getScreenOrient() == DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE) {
			setContentView(ResourceUtil2.getLayoutId(this, "dk_login_baidu_landscape"));
		} else {
			setContentView(ResourceUtil2.getLayoutId(this, "dk_login_baidu"));
		}
		
		setIfPushToUserStack(true);
		verifyCodeImage = (ImageView)findViewById(ResourceUtil2.getViewId(this, "dk_verifycode_img"));
		verifyLoginButton = (Button)findViewById(ResourceUtil2.getViewId(this, "dk_verify_input_login_baidu"));
		loginButton = (Button)findViewById(ResourceUtil2.getViewId(this, "dk_btn_login"));
		backButton = (ImageView)findViewById(ResourceUtil2.getViewId(this, "dk_btn_back_login_baidu"));
		accountInput = (EditText)findViewById(ResourceUtil2.getViewId(this, "dk_account_input_edit_login_baidu"));
		pwdInput = (EditText)findViewById(ResourceUtil2.getViewId(this, "dk_pwd_input_edit_login_baidu"));
		verifyCodeInput = (EditText)findViewById(ResourceUtil2.getViewId(this, "dk_verify_input_login_baidu_edit"));
		verifyInputLayout = (LinearLayout)findViewById(ResourceUtil2.getViewId(this, "dk_bd_verify_input"));
		verifyGetLayout = (LinearLayout)findViewById(ResourceUtil2.getViewId(this, "dk_bd_verify_get"));
		rememberCheckBox = (CheckBox)findViewById(ResourceUtil2.getViewId(this, "dk_user_login_checkbox_login_baidu"));
		verifyLoginButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}
	
	/**
	 * 读取用户输入
	 * @param type
	 * 0-只读取，不校验
	 * 1-读取并校验，不合法时提示
	 * @return 输入是否合法
	 */
	private boolean validateInput(int type){
		// Type 0 copies the fields without checks; any other type toasts the first empty field, in
		// the order account, password, code, and returns false. The code is read only while
		// needVerify is set and is otherwise reset to empty, so a code left over from an earlier
		// challenge is not resent.
		if (type == 0) {
			account = accountInput.getText().toString();
			password = pwdInput.getText().toString();
			if (needVerify){
				verifyCode = verifyCodeInput.getText().toString().trim();
			} else {
				verifyCode = "";
			}
		} else {
			account = accountInput.getText().toString();
			if (account.equals("")) {
				ToastUtil.showToast(DKLoginBdActivity.this, DKLoginBdActivity.this.getResources().getString(ResourceUtil2.getStringId(this, "dk_bdlogin_error_tip_inputusername")));
				return false;
			}
			password = pwdInput.getText().toString();
			if (password.equals("")) {
				ToastUtil.showToast(DKLoginBdActivity.this, DKLoginBdActivity.this.getResources().getString(ResourceUtil2.getStringId(this, "dk_bdlgoin_error_tip_inputpassword")));
				return false;
			}
			if (needVerify){
				verifyCode = verifyCodeInput.getText().toString().trim();
				if (verifyCode.equals("")){
					ToastUtil.showToast(DKLoginBdActivity.this, DKLoginBdActivity.this.getResources().getString(ResourceUtil2.getStringId(this, "dk_bdlogin_error_tip_inputverifycode")));
					return false;
				}
			} else {
				verifyCode = "";
			}
		}
		return true;
	}

	/**
	 * The error toast and the reveal of the code views happen only when needVerify is false at
	 * display time. setVerifyVisible(true) then sets it, so a later image shown while it stays
	 * true only swaps the picture.
	 */
	private void showVerifyImage(Bitmap bitmap){
		Drawable drawable = new BitmapDrawable(bitmap);
		verifyCodeImage.setBackgroundDrawable(drawable);
		verifyCodeImage.invalidate();
		hideInputMethod();
		if (!needVerify) {
			ToastUtil.showToast(this, errorMessage);
			setVerifyVisible(true);
		}
	}
	
	/**
	 * Created on the activity's thread, so results from loadVerifyImage's worker thread reach the
	 * views here: what 0 shows verifyBitmap, and what 1 shows a network-error toast.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				showVerifyImage(verifyBitmap);
			} else if (msg.what == 1) {
				ToastUtil.showToast(DKLoginBdActivity.this, getResources().getString(ResourceUtil2.getStringId(DKLoginBdActivity.this, "dk_user_requesterror_net_dead")));
			}
		}
	};
	
	/**
	 * The fetch runs on a new thread because Android does not allow network access on the UI
	 * thread; a malformed URL and an I/O failure both post message 1.
	 */
	private void loadVerifyImage() {
		Runnable run = new Runnable() {
			
			@Override
			public void run() {
				InputStream is;
				URL url;
				try {
					url = new URL(verifyImageUrl);
					is = url.openConnection().getInputStream();
					BufferedInputStream bis = new BufferedInputStream(is);
					verifyBitmap = BitmapFactory.decodeStream(bis);
					bis.close();
					handler.sendEmptyMessage(0);
				} catch (MalformedURLException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}
			}
		};
		
		new Thread(run).start();
	}
	
	/**
	 * The body uses the fields that validateInput filled and the tokens from the last challenge.
	 * The remember flag is saved first and is reset to false on an error result or on a new
	 * challenge.
	 */
	private void doLogin() {
		String postBody = ConfigInitializer.getInstance().buildBaiduLoginBody(account, password, verifyCode, bdToken, bdVcodeString, bdBdsToken);
		saveRememberState();
		// No progress dialog is shown while needVerify is set, which is the case for submissions
		// from the code button.
		if (!needVerify) {
			showProgressDialog("正在登录");
		}
		// Constants.Net_BdLogin tags the request; onDownloadResult handles the error codes below,
		// and onResponse receives the parsed reply.
		DownloadManagerHolder.getDownloadManager().startDownload("https://gamesdk.example/gamesdk/baiduLogin", Constants.Net_BdLogin, postBody, new DownloadCallback() {
			
			@Override
			public void onDownloadResult(int requestCode, int requestId, int errorCode, String message) {
				// Every result here hides the code views and clears remember-me; error codes other
				// than the three listed show no toast.
				setVerifyVisible(false);
				saveRememberFlag(false);
				dismissProgressDialog();
				switch(errorCode) {
				case DkErrorCode.DK_NET_GENER_ERROR:
					ToastUtil.showToast(DKLoginBdActivity.this, getResources().getString(ResourceUtil2.getStringId(DKLoginBdActivity.this, "dk_user_requesterror_net_dead")));
					break;
				case DkErrorCode.DK_BADPWD:
					ToastUtil.showToast(DKLoginBdActivity.this, getResources().getString(ResourceUtil2.getStringId(DKLoginBdActivity.this, "dk_bdpwd_error")));
					break;
				case DkErrorCode.DK_USER_NOT_EXIST:
					ToastUtil.showToast(DKLoginBdActivity.this, getResources().getString(ResourceUtil2.getStringId(DKLoginBdActivity.this, "dk_account_error")));
					break;
				}
			}

			@Override
			public void onProgress(long total, long cur, int requestId) {
				
			}

			@Override
			public void onStateChanged(DownloadCallback.DownloadState oldState,
					int requestId) {
				
			}

			@Override
			public void onResponse(int requestCode, BaseResponse response, int requestId) {
				// The reply reuses ProductInfoResponse fields: getCurrency carries the
				// verification image URL, which is empty when no code is needed, and the other
				// getters fill the user account.
				ProductInfoResponse bdResponse = (ProductInfoResponse) response;
				String verifyUrl = bdResponse.getCurrency();
				if (verifyUrl.equals("")){
					
					setVerifyVisible(false);
					baiduUser = new UserAccount();
					baiduUser.setUserId(bdResponse.getUid());
					baiduUser.setStatus(bdResponse.getAmount());
					baiduUser.setSessionId(bdResponse.getOrderId());
					baiduUser.setLoginType(Constants.USER_LOGINTYPE_BAIDU);
					baiduUser.setAccountType(Constants.USER_STATE_LOGIN);
					baiduUser.setUserName(bdResponse.getProductName());
					baiduUser.setToken(bdResponse.getExtraData());
					// getAcceptTime must be a decimal count of epoch milliseconds, or
					// Long.parseLong throws before the account is saved; for example '1000'
					// becomes one second after the epoch.
					Date date = new Date(Long.parseLong(bdResponse.getAcceptTime()));
					baiduUser.setLastLoginTime(date);
					AccountStore.getInstance().saveAccount(baiduUser);
					DkProCallbackListener.onLoginProcess(DkErrorCode.DK_LOGIN_SUCCESS);
					ActivityStack.getInstance().finishAll();
					dismissProgressDialog();
				} else {
					// A challenge keeps the server's message for showVerifyImage to toast, starts
					// the image fetch, and stores three tokens for the next doLogin body.
					errorMessage = bdResponse.getErrorString();
					verifyImageUrl = verifyUrl;
					loadVerifyImage();
					bdToken = bdResponse.getToken();
					bdVcodeString = bdResponse.getPayType();
					bdBdsToken = bdResponse.getPayUrl();
					saveRememberFlag(false);
					dismissProgressDialog();
				}
			}
		});
	}
	
	/**
	 * 控制类型
	 * @param visible true 需要验证码
	 * false 不需要验证码
	 */
	private void setVerifyVisible(boolean visible){
		// needVerify always follows the views' visibility, which validateInput and showVerifyImage
		// rely on; GONE removes the layouts from the layout so they take no space.
		needVerify = visible;
		if (visible){
			verifyInputLayout.setVisibility(View.VISIBLE);
			verifyGetLayout.setVisibility(View.VISIBLE);
		} else {
			verifyInputLayout.setVisibility(View.GONE);
			verifyGetLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 根据复选框保存是否记住登录状态
	 */
	private void saveRememberState() {
		// Written before each request; saveRememberFlag(false) later overwrites it when a result
		// or a challenge arrives.
		if (rememberCheckBox.isChecked()) {
			PreferenceHelper.getInstance(DKLoginBdActivity.this).putBoolean("dk_remember_login_state", true);	
		} else {
			PreferenceHelper.getInstance(DKLoginBdActivity.this).putBoolean("dk_remember_login_state", false);
		}
	}
	
	/**
	 * 记住是否选中记住登陆状态
	 */
	private void saveRememberFlag(boolean value) {
		PreferenceHelper.getInstance(DKLoginBdActivity.this).putBoolean("dk_remember_login_state", value);
	}

	@Override
	public void onClick(View v) {
		// The code button reads the fields without checks and then forces needVerify true, so
		// doLogin shows no progress dialog. The main button validates first, stopping on an empty
		// account, password or (while the code views show) code, and then clears needVerify so the
		// progress dialog appears.
		if (verifyLoginButton == v) {
			validateInput(0);
			needVerify = true;
			doLogin();
		} else if (loginButton == v) {
			boolean isValide = validateInput(1);
			if (isValide) {
				needVerify = false;
				doLogin();				
			}
		} else if (backButton == v) {
			finish();
		}
	}

}
