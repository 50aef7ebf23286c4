/*
 * Shows the platform's own account login screen, choosing one of three layouts by orientation and
 * screen height and sending clicks to the single onClick dispatcher. A login click reads both
 * fields and validates the username, then the password, through checkUsername and checkPassword.
 * It then strips spaces, records the remember-me checkbox in preferences and calls
 * mAccountService.login. Success reports DK_LOGIN_SUCCESS to DkProCallbackListener and finishes
 * the activities held by ActivityStack; failure clears the remember flag and shows a toast. Other
 * clicks open registration, a second login screen, or a password-recovery dialog built on demand,
 * and leaving the screen reports it as destroyed.
 */
package com.bridetra.platform.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.platform.DkErrorCode;
import com.bridetra.platform.DkPlatform;
import com.bridetra.platform.DkPlatformSettings;
import com.bridetra.platform.DkProCallbackListener;
import com.bridetra.platform.auth.AccountManager;
import com.bridetra.platform.auth.ResultListener;
import com.bridetra.platform.session.SessionManager;
import com.bridetra.platform.entry.DkBaseUserInfo;
import com.bridetra.platform.response.ForgetPasswordResponse;
import com.bridetra.platform.util.Constants;
import com.bridetra.platform.util.PreferenceHelper;
import com.bridetra.platform.util.ResourceUtil2;
import com.bridetra.platform.util.ToastUtil;

public class DKLoginActivity extends DKAsynBaseActivity implements
		View.OnClickListener{
	private Button loginButton;
	private Button registerButton;
	private ImageView backButton;
	private EditText accountInput;
	private EditText pwdInput;
	private CheckBox rememberCheckBox;
	private Button forgotPwdButton;
	/**
	 * Reassigned on each forgot-password click; the dialog's button listeners and request
	 * callbacks dismiss through this field, not through a captured local.
	 */
	private Dialog findPwdDialog;
	private LinearLayout baiduLoginLayout;
	private ImageView baiduIcon;
	private ImageView qqIcon;
	private ImageView xinlangIcon;
	
	/**
	 * Filled from the inputs on a login or forgot-password click; for login they are validated
	 * first and then sent with all spaces removed.
	 */
	private String account;
	private String password;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		DisplayMetrics displayMetrics = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);  
		// Landscape layouts are split by pixel height: a landscape screen 480 pixels tall gets the
		// compact dk_user_login_bridetra_landscape, and one 720 pixels tall gets the _large
		// variant.
		if (getScreenOrient() == DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE) {
			
			if (500 > displayMetrics.heightPixels) {
				setContentView(ResourceUtil2.getLayoutId(this, "dk_user_login_bridetra_landscape"));
			} else {
				setContentView(ResourceUtil2.getLayoutId(this, "dk_user_login_bridetra_landscape_large"));
				
			}
			
			
		} else {
			setContentView(ResourceUtil2.getLayoutId(this, "dk_user_login_bridetra"));
		}
		setIfPushToUserStack(true);
		
		loginButton = (Button)findViewById(ResourceUtil2.getViewId(this, "dk_btn_login"));
		loginButton.setOnClickListener(this);
		
		registerButton = (Button)findViewById(ResourceUtil2.getViewId(this, "dk_btn_register"));
		registerButton.setOnClickListener(this);
		
		accountInput = (EditText)findViewById(ResourceUtil2.getViewId(this, "dk_account_input_edit"));
		accountInput.setBackgroundResource(ResourceUtil2.getDrawableId(this, "dk_edittext_selector"));
		// Focus puts back the normal selector background, undoing the error background that
		// onClick sets when this field fails validation.
		accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					//获得焦点重新设置背景图
					accountInput.setBackgroundResource(ResourceUtil2.getDrawableId(DKLoginActivity.this, "dk_edittext_selector"));
				}
				
			}
		});
	
		pwdInput = (EditText)findViewById(ResourceUtil2.getViewId(this, "dk_pwd_input_edit"));
		pwdInput.setBackgroundResource(ResourceUtil2.getDrawableId(this, "dk_edittext_selector"));
		
		// Same focus reset for the password field, whose error background is set only when the
		// username has already passed.
		pwdInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					//获得焦点重新设置背景图
					pwdInput.setBackgroundResource(ResourceUtil2.getDrawableId(DKLoginActivity.this, "dk_edittext_selector"));
				}
				
			}
		});
		
		rememberCheckBox = (CheckBox)findViewById(ResourceUtil2.getViewId(this, "dk_user_login_checkbox"));

		// Among the third-party views, only this layout's id has a branch in onClick, where it
		// opens DKLoginBdActivity.
		baiduLoginLayout = (LinearLayout)findViewById(ResourceUtil2.getViewId(this, "dk_login_bd"));
		baiduLoginLayout.setOnClickListener(this);
		
		baiduIcon = (ImageView)findViewById(ResourceUtil2.getViewId(this, "dk_login_thirdparty_baidu"));
		baiduIcon.setOnClickListener(this);
		
		qqIcon = (ImageView)findViewById(ResourceUtil2.getViewId(this, "dk_login_thirdparty_qq"));
		qqIcon.setOnClickListener(this);
		
		xinlangIcon = (ImageView)findViewById(ResourceUtil2.getViewId(this, "dk_login_thirdparty_xinlang"));
		xinlangIcon.setOnClickListener(this);
		
		backButton = (ImageView)findViewById(ResourceUtil2.getViewId(this, "dk_btn_back"));
		backButton.setOnClickListener(this);
		
		forgotPwdButton = (Button)findViewById(ResourceUtil2.getViewId(this, "dk_btn_forgot_pwd"));
		forgotPwdButton.setOnClickListener(this);
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		// Each branch compares the clicked view's id with an id looked up by name through
		// ResourceUtil2, so the layout ids must keep these names.
		if (v.getId() == ResourceUtil2.getViewId(this, "dk_btn_login")) {
			if (accountInput.getText()!=null) {
				account = accountInput.getText().toString();
			}
			if (pwdInput.getText()!=null) {
				password = pwdInput.getText().toString();
			}
			
			//校验用户名
			boolean usernameOk = checkUsername(account);
			// The username is checked first and the password only once the username passes, so
			// each click marks at most one field with the error background.
			if (!usernameOk) {
				accountInput.setBackgroundResource(ResourceUtil2.getDrawableId(this, "dk_editview_account_wrong"));
			} else {
				//用户名正确重设背景
				accountInput.setBackgroundResource(ResourceUtil2.getDrawableId(this, "dk_edittext_selector"));
				//用户名正确则校验密码
				boolean pwdOk = checkPassword(password);
				//密码校验错误
				if (!pwdOk) {
					pwdInput.setBackgroundResource(ResourceUtil2.getDrawableId(this, "dk_editview_account_wrong"));
				} else {
					//密码正确重设背景
					pwdInput.setBackgroundResource(ResourceUtil2.getDrawableId(this, "dk_edittext_selector"));
					//去掉输入的用户名密码中的空格
					account = account.replaceAll(" ", "");//去掉中间空格
					password = password.replaceAll(" ", "");//去掉中间空格
					//记录用户是否选择了记住登录状态
					saveLoginState();
				
					// Shown before the asynchronous login; both onSuccess and onFailure dismiss
					// it.
					showProgressDialog("正在登陆");
					// The credentials go with login type USER_LOGINTYPE_BRIDETRA and four empty
					// strings; the listener runs when the account service reports back.
					mAccountService.login(new ResultListener() {
						
						@Override
						public void onSuccess(int type, Object data) {
							dismissProgressDialog();
							DkProCallbackListener.onLoginProcess(DkErrorCode.DK_LOGIN_SUCCESS);
							// The success callback is reported first, then every activity tracked
							// by ActivityStack is finished, closing this screen with them.
							ActivityStack.getInstance().finishAll();
							
						}
						
						@Override
						public void onFailure(int type, int errorCode, String message) {
							dismissProgressDialog();
							// A failed login overwrites the flag that saveLoginState has just
							// written, so remember-me stays set only after a success.
							PreferenceHelper.getInstance(DKLoginActivity.this).putBoolean("dk_remember_login_state", false);
							// The three network codes share one message, and bad password and
							// unknown user share another; any other code gets a generic retry
							// toast.
							switch (errorCode) {
							case DkErrorCode.DK_NET_TIME_OUT:
							case DkErrorCode.DK_NET_DATA_ERROR:
							case DkErrorCode.DK_NET_GENER_ERROR:					
								ToastUtil.showToast(DKLoginActivity.this, "网络异常，请稍候重试！");
								break;
							case DkErrorCode.DK_BADPWD:
							case DkErrorCode.DK_USER_NOT_EXIST:
								ToastUtil.showToast(DKLoginActivity.this, "用户名或密码错误，请重试！");
								break;
							default:
								ToastUtil.showToast(DKLoginActivity.this, "登录失败，请稍候重试");
								break;
							}
						}
					}, account, password, Constants.USER_LOGINTYPE_BRIDETRA, "", "", "", "");//登录接口
				}
			}
		} else if (v.getId() == ResourceUtil2.getViewId(this, "dk_btn_register")) {
			// With a user already in the session, registration gets flag 1 plus that user's uid
			// and session id; without one, it gets flag 2 with empty userid and user_name extras.
			DkBaseUserInfo loginUser = SessionManager.getInstance().getLoginUser();
			if (loginUser != null) {
				String uid = loginUser.getUid();
				String sessionid = loginUser.getSessionId();
				Intent registerIntent = new Intent(this, DKRegisterActivity.class);
				registerIntent.putExtra("flag", 1);
				registerIntent.putExtra("userid", uid);
				registerIntent.putExtra("sessionid", sessionid);
				DKLoginActivity.this.startActivity(registerIntent);
			} else {
				Intent registerIntent = new Intent(this, DKRegisterActivity.class);
				registerIntent.putExtra("flag", 2);
				registerIntent.putExtra("userid", "");
				registerIntent.putExtra("user_name", "");
				DKLoginActivity.this.startActivity(registerIntent);
			}
		} else if (v.getId() == ResourceUtil2.getViewId(this, "dk_btn_back")) {
			// Notifies the host before finishing; onBackPressed does the same for the system back
			// key.
			DkProCallbackListener.onLoginPageDestroyed();
			finish();
		} else if (v.getId() == ResourceUtil2.getViewId(this, "dk_btn_forgot_pwd")) {
			// Pre-fills the recovery dialog with the typed account minus its spaces; nothing is
			// validated here, because the dialog's submit button checks the name itself.
			account = accountInput.getText().toString();
			account = account.replaceAll(" ", "");//去掉中间空格
			buildFindPwdDialog(account).show();
		} else if (v.getId() == ResourceUtil2.getViewId(this, "dk_login_bd")){
			Intent intent = new Intent();
			intent.setClass(this, DKLoginBdActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 根据复选框保存是否记住登录状态
	 */
	private void saveLoginState() {
		// Runs before the login request is sent; onFailure later resets the same key to false.
		if (rememberCheckBox.isChecked()) {
			PreferenceHelper.getInstance(DKLoginActivity.this).putBoolean("dk_remember_login_state", true);	
		} else {
			PreferenceHelper.getInstance(DKLoginActivity.this).putBoolean("dk_remember_login_state", false);
		}
	}


	/**
	 * 创建找回密码的Dialog
	 */
	private Dialog buildFindPwdDialog(String username) {

		// A fresh dialog is built on every call and kept in findPwdDialog, so the callbacks below
		// can dismiss it after the request returns.
		findPwdDialog = new Dialog(this);
		findPwdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		findPwdDialog.setContentView(ResourceUtil2.getLayoutId(this,"dk_layout_dialog"));
		// A transparent window background (color 0) lets the layout's own panel drawable show
		// without the default dialog frame.
		findPwdDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		findPwdDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout rootLayout = (LinearLayout) findPwdDialog.findViewById(ResourceUtil2
				.getViewId(this, "parent_panel"));

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		float density = getResources().getDisplayMetrics().density;

		// The dialog width is the screen width minus a padding converted from dp: 80 dp in
		// landscape and 20 dp otherwise, rounded by adding 0.5 before truncating. At density 2.0
		// on a 1280-pixel-wide landscape screen that gives 1280 - 160 = 1120 pixels. The
		// orientation is read from the game settings here, not from getScreenOrient.
		int allPadding = 0;
		if (DkPlatform.getInstance().getGameSettings().getmOrient() == DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE) {// 横屏
			allPadding = (int) (80 * density + 0.5f);
		} else {
			allPadding = (int) (20 * density + 0.5f); // 四舍五入
		}
		// The cast requires parent_panel to sit inside a FrameLayout; the height wraps its
		// content.
		FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
		rootParams.width = screenWidth - allPadding;
		rootParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
		rootLayout.setLayoutParams(rootParams);

		// 这里加入自定义的布局
		TextView titleTxt = (TextView) findPwdDialog.findViewById(ResourceUtil2
				.getViewId(this, "dialog_title"));
		titleTxt.setText("找回密码");

		LinearLayout frameLayout = (LinearLayout) findPwdDialog.findViewById(ResourceUtil2
				.getViewId(this, "content"));
		LinearLayout findPwdContentLayout = (LinearLayout) getLayoutInflater()
				.inflate(ResourceUtil2.getLayoutId(this, "dk_dialog_with_edit_text"), null);

		// Inflating with a null root yields a view with no parent; addView throws if the child
		// already has one, which this removal guards against.
		ViewParent viewParent = findPwdContentLayout.getParent();
		if (viewParent != null) {
			((ViewGroup) viewParent).removeAllViews();
		}
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		frameLayout.addView(findPwdContentLayout, contentParams);

		final EditText usernameEdit = (EditText) findPwdContentLayout.findViewById(ResourceUtil2
                .getViewId(this, "dk_find_pwd_username_edit"));
        usernameEdit.setVisibility(View.VISIBLE);
        
		TextView messageText = (TextView) findPwdContentLayout.findViewById(ResourceUtil2
				.getViewId(this, "dk_dialog_text"));
		messageText.setText("请输入您的帐号");
		// Only a non-blank name is pre-filled, with the cursor placed after it; a blank name
		// leaves the field empty.
		if (username!=null&&!username.trim().equals("")) {
			usernameEdit.setText(username);
			usernameEdit.setSelection(username.length());
		}
		
		/**
		 * 提交找回密码请求
		 */
		final LinearLayout dialogButtonLayout = (LinearLayout) rootLayout.findViewById(ResourceUtil2
				.getViewId(this, "dk_two_button"));
		Button leftButton = (Button) dialogButtonLayout.findViewById(ResourceUtil2.getViewId(this,
				"dk_button_left"));
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The submit reads the dialog's own field, trimming only the ends; a name that
				// fails checkUsername sends nothing and leaves the dialog open.
				String username = usernameEdit.getText().toString().trim();
				boolean isUsernameOk = checkUsername(username);
				if (isUsernameOk) {
					// 找回密码结果通知
					AccountManager.getService().forgetPassword(new ResultListener() {
						
						@Override
						public void onSuccess(int type, Object data) {
							// codeType 1 opens the hint screen with a text-message notice that
							// includes getMaskedPhone, and codeType 2 opens it with the
							// support-phone notice. Any other value opens nothing, and the dialog
							// closes in every case.
							ForgetPasswordResponse response = (ForgetPasswordResponse)data;
							int codeType = response.getCodeType();
							String maskedPhone = response.getMaskedPhone();
							if(codeType ==1){
								Intent intent = new Intent(DKLoginActivity.this, DKFindPwdHintActivity.class);
								intent.putExtra("hint_msg", "已下发短信到您的手机"+maskedPhone+"， 回复短信即可找回密码");
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								DKLoginActivity.this.startActivity(intent);
							}else if (codeType ==2) {
								Intent intent = new Intent(DKLoginActivity.this, DKFindPwdHintActivity.class);
								intent.putExtra("hint_msg", "请通过客服电话4000-000-000找回密码.");
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								DKLoginActivity.this.startActivity(intent);
							}
							//如果Dialog可见就关闭
							if (findPwdDialog.isShowing()) {
								findPwdDialog.dismiss();
							}
						}
						
						@Override
						public void onFailure(int type, int errorCode, String message) {
							// Network errors and an unknown user show a toast and keep the dialog
							// open so the name can be retried; any other code opens the
							// support-phone hint screen and closes the dialog.
							switch (errorCode) {
							case DkErrorCode.DK_NET_TIME_OUT:
							case DkErrorCode.DK_NET_DATA_ERROR:
							case DkErrorCode.DK_NET_GENER_ERROR:
								ToastUtil.showToast(DKLoginActivity.this, "网络异常，请稍候重试！");
								break;
							case DkErrorCode.DK_USER_NOT_EXIST:
								ToastUtil.showToast(DKLoginActivity.this, "用户名不存在,请重新输入！");
								break;
							default:
								Intent intent = new Intent(DKLoginActivity.this, DKFindPwdHintActivity.class);
								intent.putExtra("hint_msg", "请通过客服电话4000-000-000找回密码.");
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								DKLoginActivity.this.startActivity(intent);
								//如果Dialog可见就关闭
								if (findPwdDialog.isShowing()) {
									findPwdDialog.dismiss();
								}
								break;
							}
						}
					},username);
				}
				
			}
		});


		Button rightButton = (Button) dialogButtonLayout.findViewById(ResourceUtil2.getViewId(this,
				"dK_button_right"));
		// The right button only closes the dialog; no request is sent.
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//如果Dialog可见就关闭
				if (findPwdDialog.isShowing()) {
					findPwdDialog.dismiss();
				}
			}
		});
		
		return findPwdDialog;
	}
	
	@Override
	public void onBackPressed() {
		// super finishes the activity first, and then the page is reported as destroyed, matching
		// the back-button branch in onClick.
		super.onBackPressed();
		DkProCallbackListener.onLoginPageDestroyed();
	}



}
