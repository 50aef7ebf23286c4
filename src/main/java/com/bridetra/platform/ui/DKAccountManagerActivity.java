/*
 * Runs an account screen that stacks five panels inside one activity: account info, bind phone,
 * verify old phone, enter new phone and change password. onCreate looks up the views and
 * listeners, then loadAccountInfo reads the user from the launching Intent and shows the info
 * panel as the base of viewStack. onClick routes each click by comparing the clicked id with ids
 * looked up by name, and pushes panels onto viewStack, which the back icon and onBackPressed
 * unwind. Each phone flow first requests a code, whose success handler stores response values in
 * PreferenceHelper; the later submit compares the entered phone with the stored one and sends the
 * stored time back. Three countdown runnables on the shared handler keep the code buttons disabled
 * for about sixty seconds.
 */
package com.bridetra.platform.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.platform.DkErrorCode;
import com.bridetra.platform.DkPlatform;
import com.bridetra.platform.DkProCallbackListener;
import com.bridetra.platform.auth.AccountManager;
import com.bridetra.platform.auth.ResultListener;
import com.bridetra.platform.model.UserAccount;
import com.bridetra.platform.core.OrderInfo;
import com.bridetra.platform.response.TokenResponse;
import com.bridetra.platform.response.UserInfoResponse;
import com.bridetra.platform.util.Constants;
import com.bridetra.platform.util.PreferenceHelper;
import com.bridetra.platform.util.ResourceUtil2;
import com.bridetra.platform.util.ToastUtil;

import java.util.Stack;
import java.util.regex.Pattern;

/**
 * Every registered button and call link sends its click to this activity's onClick, so adding a
 * control means adding a branch there.
 */
public class DKAccountManagerActivity extends DKBaseActivity implements
		OnClickListener {

	private ImageView backButton;
	private TextView titleText;
	private Button commitButton;
	private EditText bindPhoneEdit; // 手机号码编辑框
	private EditText verifyCodeEdit; // 验证码编辑框
	private Button getVerifyCodeButton; // 获取验证码按钮
	/**
	 * Kept so loadAccountInfo can read the user extras after onCreate has stored it.
	 */
	private Intent intent;
	/**
	 * Taken from the "if_bind_phone" extra and false when that extra is absent; it picks both the
	 * label of the shared bind/modify button and which flow that button opens.
	 */
	private boolean ifBindPhone;

	/**
	 * Holds the trimmed, space-free phone text from the last code request or bind submit; the bind
	 * success callback reads this field when it runs, not a local copy.
	 */
	private String phone;
	private String verifyCode;

	/**
	 * Filled from Intent extras in loadAccountInfo; userId is written into the saved UserAccount
	 * and passed to modifyPassword.
	 */
	private String userId;
	private String userName;
	/**
	 * Value from the "bind_phone" extra; the old-phone code request accepts only input equal to
	 * it.
	 */
	private String bindPhone;
	private String sessionId;

	/**
	 * Defaults to 0 when the "login_type" extra is missing.
	 */
	private int loginType;

	private LinearLayout accountInfoLayout;
	private LinearLayout bindPhoneLayout;
	private LinearLayout checkPrePhoneLayout;
	private LinearLayout modifyBindPhoneLayout;
	private LinearLayout modifyPwdLayout;

	private Button bindOrModifyPhoneButton; // 绑定或者修改手机号按钮
	private Button modifyPwdButton;
	private Button logoutButton;

	private ImageView closeButton;
	private LinearLayout bindPhoneHintLayout;
	private TextView accountText;
	private TextView phoneText;

	/**
	 * Panel navigation history: loadAccountInfo pushes the info panel first, each forward step
	 * pushes the panel it shows, and the top entry is the visible one whose tag supplies the
	 * title.
	 */
	private Stack<View> viewStack;

	private EditText prePwdEdit;
	private EditText newPwdEdit;
	private EditText checkNewPwdEdit;
	/**
	 * These three hold the last trimmed password inputs; a field keeps its previous value when its
	 * EditText returns null text.
	 */
	private String prePwd;
	private String newPwd;
	private String checkNewPwd;

	private TextView modifyPrePhoneText;
	private EditText modifyPhoneEdit;
	private EditText preVerifyCodeEdit;
	private Button getVerifyCodeModifyPhoneButton;
	private Button nextStepModifyPhoneButton;
	/**
	 * preVerifyCode is captured when the old-phone step passes and is sent later with
	 * changeBindPhone, so that step must run before the final new-phone submit.
	 */
	private String modifyPhone;
	private String preVerifyCode;

	private EditText newPhoneEdit;
	private EditText newVerifyCodeEdit;
	private Button getVerifyCodeNewPhoneButton;
	private Button nextStepNewPhoneButton;
	private String newPhone;
	private String newVerifyCode;

	private Button commitModifyPwdButton;

	/**
	 * Cached in onCreate and used by the countdown runnables to build their button labels.
	 */
	private Resources resources;

	private TextView serviceCall01Text;
	private TextView serviceCall02Text;
	private TextView serviceCall03Text;
	private TextView serviceCall04Text;
	private TextView serviceCall05Text;

	/**
	 * Each field keeps the exact runnable posted for one code button, so a failed request can
	 * remove that instance from the handler and stop its countdown.
	 */
	private Runnable bindPhoneCountdownTask;
	private Runnable modifyOldPhoneCountdownTask;
	private Runnable modifyNewPhoneCountdownTask;

	/**
	 * Inflates the layout and looks up each view through ResourceUtil2 by name, registers this
	 * activity as click listener, and ends by filling in account data.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ResourceUtil2.getLayoutId(this, "dk_account_manager"));

		// Created before loadAccountInfo runs, because that method pushes the first panel.
		viewStack = new Stack<View>();

		resources = this.getResources();

		intent = this.getIntent();
		ifBindPhone = intent.getBooleanExtra("if_bind_phone", false);

		// 初始化UI界面
		bindPhoneHintLayout = (LinearLayout) findViewById(ResourceUtil2
				.getViewId(this, "dk_bind_phone_hint_account_manager"));

		bindOrModifyPhoneButton = (Button) findViewById(ResourceUtil2
				.getViewId(this, "dk_btn_bind_or_modify_phone_account_manager"));
		bindOrModifyPhoneButton.setOnClickListener(this);

		modifyPwdButton = (Button) findViewById(ResourceUtil2.getViewId(this,
				"dk_btn_modify_pwd_account_manager"));
		modifyPwdButton.setOnClickListener(this);

		logoutButton = (Button) findViewById(ResourceUtil2.getViewId(this,
				"dk_logout_account_manager"));
		logoutButton.setOnClickListener(this);

		closeButton = (ImageView) findViewById(ResourceUtil2.getViewId(this,
				"dk_close_account_manager"));
		closeButton.setOnClickListener(this);

		accountInfoLayout = (LinearLayout) findViewById(ResourceUtil2.getViewId(
				this, "dk_account_info_account_manager"));
		accountInfoLayout.setTag("帐户管理");
		bindPhoneLayout = (LinearLayout) findViewById(ResourceUtil2.getViewId(
				this, "dk_bind_phone_account_manager"));
		bindPhoneLayout.setTag("绑定手机");
		checkPrePhoneLayout = (LinearLayout) findViewById(ResourceUtil2
				.getViewId(this, "dk_check_pre_phone"));
		checkPrePhoneLayout.setTag("核实绑定手机");
		modifyBindPhoneLayout = (LinearLayout) findViewById(ResourceUtil2
				.getViewId(this, "dk_modify_bind_phone_account_manager"));
		modifyBindPhoneLayout.setTag("修改绑定手机");
		modifyPwdLayout = (LinearLayout) findViewById(ResourceUtil2.getViewId(
				this, "dk_modify_pwd_account_manager"));
		modifyPwdLayout.setTag("修改密码");

		accountText = (TextView) findViewById(ResourceUtil2.getViewId(this,
				"dk_account_account_manager"));
		phoneText = (TextView) findViewById(ResourceUtil2.getViewId(this,
				"dk_phone_account_manager"));

		backButton = (ImageView) findViewById(ResourceUtil2.getViewId(this,
				"dk_btn_back_account_manager"));
		backButton.setOnClickListener(this);

		bindPhoneEdit = (EditText) findViewById(ResourceUtil2.getViewId(this,
				"dk_phone_edit_account_manager"));
		// Phone input type brings up a numeric keypad; the digits are still checked when a code is
		// requested.
		bindPhoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		verifyCodeEdit = (EditText) findViewById(ResourceUtil2.getViewId(this,
				"dk_verify_bind_phone_edit_account_manager"));

		// Each edit box starts with the normal selector, and its focus listener puts the selector
		// back on focus gain, which clears the error background a failed validation may have set;
		// losing focus leaves the background as it is.
		bindPhoneEdit.setBackgroundResource(ResourceUtil2.getDrawableId(this,
				"dk_edittext_selector"));
		bindPhoneEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					bindPhoneEdit.setBackgroundResource(ResourceUtil2
							.getDrawableId(DKAccountManagerActivity.this,
									"dk_edittext_selector"));
				}
			}
		});

		verifyCodeEdit.setBackgroundResource(ResourceUtil2.getDrawableId(this,
				"dk_edittext_selector"));
		verifyCodeEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					verifyCodeEdit.setBackgroundResource(ResourceUtil2
							.getDrawableId(DKAccountManagerActivity.this,
									"dk_edittext_selector"));
				}
			}
		});

		getVerifyCodeButton = (Button) findViewById(ResourceUtil2.getViewId(
				this, "dk_bind_phone_get_verify_code_account_manager"));
		getVerifyCodeButton.setOnClickListener(this);

		commitButton = (Button) findViewById(ResourceUtil2.getViewId(this,
				"dk_btn_commit_account_manager"));
		commitButton.setOnClickListener(this);

		titleText = (TextView) findViewById(ResourceUtil2.getViewId(this,
				"dk_title_account_manager"));

		prePwdEdit = (EditText) findViewById(ResourceUtil2.getViewId(this,
				"dk_account_manager_pre_pwd"));
		newPwdEdit = (EditText) findViewById(ResourceUtil2.getViewId(this,
				"dk_account_manager_new_pwd"));
		checkNewPwdEdit = (EditText) findViewById(ResourceUtil2.getViewId(this,
				"dk_account_manager_check_new_pwd"));

		// The three password boxes share the same reset-on-focus rule as the phone boxes.
		prePwdEdit.setBackgroundResource(ResourceUtil2.getDrawableId(this,
				"dk_edittext_selector"));
		prePwdEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					prePwdEdit.setBackgroundResource(ResourceUtil2
							.getDrawableId(DKAccountManagerActivity.this,
									"dk_edittext_selector"));
				}
			}
		});
		newPwdEdit.setBackgroundResource(ResourceUtil2.getDrawableId(this,
				"dk_edittext_selector"));
		newPwdEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					newPwdEdit.setBackgroundResource(ResourceUtil2
							.getDrawableId(DKAccountManagerActivity.this,
									"dk_edittext_selector"));
				}
			}
		});
		checkNewPwdEdit.setBackgroundResource(ResourceUtil2.getDrawableId(this,
				"dk_edittext_selector"));
		checkNewPwdEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					checkNewPwdEdit.setBackgroundResource(ResourceUtil2
							.getDrawableId(DKAccountManagerActivity.this,
									"dk_edittext_selector"));
				}
			}
		});

		commitModifyPwdButton = (Button) findViewById(ResourceUtil2.getViewId(
				this, "dk_btn_commit_modify_pwd"));
		commitModifyPwdButton.setOnClickListener(this);

		// Shows the current bound phone on the verify-old-phone panel; loadAccountInfo fills it
		// only when the extra is present.
		modifyPrePhoneText = (TextView) findViewById(ResourceUtil2.getViewId(
				this, "dk_modify_phone_pre_phone"));
		modifyPhoneEdit = (EditText) findViewById(ResourceUtil2.getViewId(this,
				"dk_phone_edit_account_manager_mofidy_phone"));
		modifyPhoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		modifyPhoneEdit.setBackgroundResource(ResourceUtil2.getDrawableId(this,
				"dk_edittext_selector"));
		modifyPhoneEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					modifyPhoneEdit.setBackgroundResource(ResourceUtil2
							.getDrawableId(DKAccountManagerActivity.this,
									"dk_edittext_selector"));
				}
			}
		});

		// Requests a code for the old phone; its countdown is ModifyOldPhoneCountdown.
		getVerifyCodeModifyPhoneButton = (Button) findViewById(ResourceUtil2
				.getViewId(this,
						"dk_bind_phone_get_verify_code_account_manager_modify_phone"));
		getVerifyCodeModifyPhoneButton.setOnClickListener(this);

		// Moves from verifying the old phone to the new-phone panel once the local checks pass.
		nextStepModifyPhoneButton = (Button) findViewById(ResourceUtil2
				.getViewId(this,
						"dk_btn_next_step_account_manager_modify_phone"));
		nextStepModifyPhoneButton.setOnClickListener(this);
		preVerifyCodeEdit = (EditText) findViewById(ResourceUtil2.getViewId(
				this, "dk_pre_verifycode_account_manager"));
		preVerifyCodeEdit.setBackgroundResource(ResourceUtil2.getDrawableId(
				this, "dk_edittext_selector"));
		preVerifyCodeEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					preVerifyCodeEdit.setBackgroundResource(ResourceUtil2
							.getDrawableId(DKAccountManagerActivity.this,
									"dk_edittext_selector"));
				}
			}
		});

		newPhoneEdit = (EditText) findViewById(ResourceUtil2.getViewId(this,
				"dk_phone_edit_account_manager_mofidy_phone_1"));
		newPhoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		newPhoneEdit.setBackgroundResource(ResourceUtil2.getDrawableId(this,
				"dk_edittext_selector"));
		newPhoneEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					newPhoneEdit.setBackgroundResource(ResourceUtil2
							.getDrawableId(DKAccountManagerActivity.this,
									"dk_edittext_selector"));
				}
			}
		});

		// Requests a code for the new phone; it calls the same preBindPhone service as first-time
		// binding but stores its results under new-phone keys.
		getVerifyCodeNewPhoneButton = (Button) findViewById(ResourceUtil2
				.getViewId(this,
						"dk_bind_phone_get_verify_code_account_manager_modify_phone_1"));
		getVerifyCodeNewPhoneButton.setOnClickListener(this);

		nextStepNewPhoneButton = (Button) findViewById(ResourceUtil2.getViewId(
				this, "dk_btn_next_step_account_manager_modify_phone_1"));
		nextStepNewPhoneButton.setOnClickListener(this);
		newVerifyCodeEdit = (EditText) findViewById(ResourceUtil2.getViewId(
				this, "dk_new_verifycode_account_manager"));
		newVerifyCodeEdit.setBackgroundResource(ResourceUtil2.getDrawableId(
				this, "dk_edittext_selector"));
		newVerifyCodeEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					newVerifyCodeEdit.setBackgroundResource(ResourceUtil2
							.getDrawableId(DKAccountManagerActivity.this,
									"dk_edittext_selector"));
				}
			}
		});

		serviceCall01Text = (TextView) findViewById(ResourceUtil2.getViewId(
				this, "tv_kf_call_01_account_manager"));
		// Paint.setFlags replaces the paint's whole flag set with only the underline flag, so the
		// call numbers render underlined like links.
		serviceCall01Text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		serviceCall01Text.setOnClickListener(this);

		serviceCall02Text = (TextView) findViewById(ResourceUtil2.getViewId(
				this, "tv_kf_call_02_account_manager"));
		serviceCall02Text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		serviceCall02Text.setOnClickListener(this);

		serviceCall03Text = (TextView) findViewById(ResourceUtil2.getViewId(
				this, "tv_kf_call_03_account_manager"));
		serviceCall03Text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		serviceCall03Text.setOnClickListener(this);

		serviceCall04Text = (TextView) findViewById(ResourceUtil2.getViewId(
				this, "tv_kf_call_04_account_manager"));
		serviceCall04Text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		serviceCall04Text.setOnClickListener(this);

		serviceCall05Text = (TextView) findViewById(ResourceUtil2.getViewId(
				this, "tv_kf_call_05_account_manager"));
		serviceCall05Text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		serviceCall05Text.setOnClickListener(this);

		// Runs last because it reads and sets the views found above.
		loadAccountInfo();

	}

	/**
	 * Reads the user extras, hides the password button for other login types, shows only the info
	 * panel, and sets the phone row and button label from ifBindPhone.
	 */
	private void loadAccountInfo() {
		userId = intent.getStringExtra("userid");
		userName = intent.getStringExtra("user_name");
		bindPhone = intent.getStringExtra("bind_phone");
		sessionId = intent.getStringExtra("sessionid");
		// getIntExtra returns 0 when the extra is missing, which then counts as a non-matching
		// login type.
		loginType = intent.getIntExtra("login_type", 0);

		// Only the login type equal to Constants.USER_LOGINTYPE_BRIDETRA keeps the change-password
		// entry; any other value hides it with GONE.
		if (loginType != Constants.USER_LOGINTYPE_BRIDETRA) {
			modifyPwdButton.setVisibility(View.GONE);
		}

		accountInfoLayout.setVisibility(View.VISIBLE);
		titleText.setText((String) accountInfoLayout.getTag());
		// This first push makes the info panel the stack bottom, so back from here finishes the
		// activity.
		viewStack.push(accountInfoLayout);
		bindPhoneLayout.setVisibility(View.GONE);
		checkPrePhoneLayout.setVisibility(View.GONE);
		modifyBindPhoneLayout.setVisibility(View.GONE);
		modifyPwdLayout.setVisibility(View.GONE);

		// With no bound phone the hint row is shown and the button opens the bind flow; otherwise
		// the hint is INVISIBLE, still taking its space, and the button opens the modify flow.
		if (!ifBindPhone) {
			bindPhoneHintLayout.setVisibility(View.VISIBLE);
			bindOrModifyPhoneButton.setText(ResourceUtil2.getStringId(this,
					"dk_btn_string_bind_phone"));
			phoneText.setText("未绑定");
		} else {
			bindPhoneHintLayout.setVisibility(View.INVISIBLE);
			bindOrModifyPhoneButton.setText(ResourceUtil2.getStringId(this,
					"dk_btn_string_modify_phone"));
			phoneText.setText(bindPhone);
		}

		accountText.setText(userName);

		// The old-phone label is set only for a non-null extra; otherwise it keeps its layout
		// text.
		if (bindPhone != null) {
			modifyPrePhoneText.setText(bindPhone);
		}

	}

	/**
	 * Dispatches by comparing the clicked id with ids fetched by name from ResourceUtil2 on every
	 * click; the ids are runtime values, not compile-time constants, so an if chain is used
	 * instead of a switch.
	 */
	@Override
	public void onClick(View view) {
		final int id = view.getId();
		if (id == ResourceUtil2.getViewId(this,
				"dk_btn_bind_or_modify_phone_account_manager")) {
			// With a phone already bound, the button leads to the verify-old-phone panel;
			// otherwise it leads to first-time binding.
			if (ifBindPhone) {
				checkPrePhoneLayout.setVisibility(View.VISIBLE);
				accountInfoLayout.setVisibility(View.GONE);
				modifyBindPhoneLayout.setVisibility(View.GONE);
				bindPhoneLayout.setVisibility(View.GONE);
				modifyPwdLayout.setVisibility(View.GONE);

				viewStack.push(checkPrePhoneLayout);
				titleText.setText((String) checkPrePhoneLayout.getTag());

				// Inputs are cleared on each entry so a reopened panel starts empty.
				modifyPhoneEdit.setText("");
				preVerifyCodeEdit.setText("");

			} else {
				bindPhoneLayout.setVisibility(View.VISIBLE);
				viewStack.push(bindPhoneLayout);
				titleText.setText((String) bindPhoneLayout.getTag());
				accountInfoLayout.setVisibility(View.GONE);
				checkPrePhoneLayout.setVisibility(View.GONE);
				modifyBindPhoneLayout.setVisibility(View.GONE);
				modifyPwdLayout.setVisibility(View.GONE);

				bindPhoneEdit.setText("");
				verifyCodeEdit.setText("");
			}
		} else if (id == ResourceUtil2.getViewId(this,
				"dk_btn_modify_pwd_account_manager")) {
			// Shows the change-password panel and clears all three password inputs.
			modifyPwdLayout.setVisibility(View.VISIBLE);
			viewStack.push(modifyPwdLayout);
			titleText.setText((String) modifyPwdLayout.getTag());
			bindPhoneLayout.setVisibility(View.GONE);
			modifyBindPhoneLayout.setVisibility(View.GONE);
			accountInfoLayout.setVisibility(View.GONE);
			checkPrePhoneLayout.setVisibility(View.GONE);

			prePwdEdit.setText("");
			newPwdEdit.setText("");
			checkNewPwdEdit.setText("");
		} else if (id == ResourceUtil2.getViewId(this,
				"dk_logout_account_manager")) {
			// Wipes the stored login, then schedules finish 200 ms later on a new Handler; that
			// Handler is not the field cleared in onDestroy, so the delayed finish still runs.
			DkPlatform.getInstance().dkWipeUserLoginInfo();

			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					finish();
				}
			}, 200);

			// The logout callback fires right away, before the delayed finish runs.
			DkProCallbackListener.onUserLogout();
		} else if (id == ResourceUtil2.getViewId(this,
				"dk_close_account_manager")) {
			// The close icon ends the activity from any panel, skipping the stack.
			finish();
		} else if (id == ResourceUtil2.getViewId(this,
				"dk_btn_back_account_manager")) {
			// Same unwinding as onBackPressed: with only the base panel left the activity
			// finishes; otherwise the top panel is popped and hidden and the one beneath it is
			// shown with its title.
			if (viewStack.size() == 1) {
				finish();
			} else if (viewStack.size() > 1) {
				viewStack.pop().setVisibility(View.GONE);
				View topView = viewStack.peek();
				titleText.setText((String) topView.getTag());
				topView.setVisibility(View.VISIBLE);

				// Hides every entry below the new top, so exactly one panel is visible; for
				// example, with stack info, verify-old, new-phone, back leaves verify-old shown
				// and hides info at index 0.
				for (int i = 0; i < viewStack.size() - 1; i++) {
					viewStack.get(i).setVisibility(View.GONE);
				}
			}
			
			
		} else if (id == ResourceUtil2.getViewId(this,
				"dk_bind_phone_get_verify_code_account_manager")) {// 获取验证码
			// Spaces are removed after trimming, so input "123 4567 8901" becomes "12345678901"
			// before the checks.
			phone = bindPhoneEdit.getText().toString().trim();
			phone = phone.replaceAll(" ", "");

			// A valid number has exactly 11 characters and starts with "1"; on failure the box
			// gets the error background and no request is sent.
			if (phone.length() != 11 || !phone.startsWith("1")) {
				ToastUtil.showToast(this, "请输入正确的手机号！");
				bindPhoneEdit
						.setBackgroundResource(ResourceUtil2.getDrawableId(
								DKAccountManagerActivity.this,
								"dk_editview_account_wrong"));
				return;
			}

			Exception exception = null;

			try {
				// parseLong rejects any non-digit that passed the length check, for example
				// "1234567890a" is 11 characters and starts with "1" but fails here.
				Long.parseLong(phone);
			} catch (Exception e) {
				exception = e;
			}

			if (exception != null) {
				ToastUtil.showToast(DKAccountManagerActivity.this, "请输入正确的手机号！");
				bindPhoneEdit
						.setBackgroundResource(ResourceUtil2.getDrawableId(
								DKAccountManagerActivity.this,
								"dk_editview_account_wrong"));
				return;
			}

			// Input passed, so any earlier error background is cleared.
			bindPhoneEdit.setBackgroundResource(ResourceUtil2.getDrawableId(
					DKAccountManagerActivity.this, "dk_edittext_selector"));

			// The button stays disabled and grey until the countdown ends or the request fails.
			getVerifyCodeButton.setEnabled(false);
			getVerifyCodeButton
					.setBackgroundResource(ResourceUtil2.getDrawableId(
							DKAccountManagerActivity.this,
							"dk_btn_small_01_dis"));

			// Posting at once makes the first tick show 60 immediately instead of after a second.
			bindPhoneCountdownTask = new BindPhoneCountdown(60);
			handler.post(bindPhoneCountdownTask);

			// On success, the response's accept time and user id value are saved under the
			// bind-phone keys; the bind submit later reads them back for its comparison and
			// request.
			AccountManager.getService().preBindPhone(phone,
					new ResultListener() {

						@Override
						public void onSuccess(int what, Object result) {

							TokenResponse response = (TokenResponse) result;
							String lastAccessTime = response.getAcceptTime();
							String lastPhoneNumber = response.getUserId();

							PreferenceHelper
									.getInstance(DKAccountManagerActivity.this)
									.putString(
											"dk_bind_phone_verifycode_last_accesstime",
											lastAccessTime);
							PreferenceHelper
									.getInstance(DKAccountManagerActivity.this)
									.putString(
											"dk_bind_phone_verifycode_phone_number",
											lastPhoneNumber);
						}

						@Override
						public void onFailure(int what, int error, String msg) {
							// The three network error codes get a network toast; any other code
							// gets a generic code-request failure toast.
							switch (error) {
							case DkErrorCode.DK_NET_TIME_OUT:
							case DkErrorCode.DK_NET_DATA_ERROR:
							case DkErrorCode.DK_NET_GENER_ERROR:
								ToastUtil.showToast(
										DKAccountManagerActivity.this,
										"网络异常，请稍候重试！");
								break;
							default:
								ToastUtil.showToast(
										DKAccountManagerActivity.this, "获取验证码失败！");
								break;
							}

							// Stops this request's countdown and restores the button's normal
							// look, label and enabled state so the user can request again at once.
							handler.removeCallbacks(bindPhoneCountdownTask);
							getVerifyCodeButton
									.setBackgroundResource(ResourceUtil2
											.getDrawableId(
													DKAccountManagerActivity.this,
													"dk_btn_small_blue_selector"));
							getVerifyCodeButton
									.setText(ResourceUtil2
											.getStringId(
													DKAccountManagerActivity.this,
													"dk_btn_string_get_verify_code"));
							getVerifyCodeButton.setEnabled(true);
						}

					});
		} else if (id == ResourceUtil2.getViewId(this,
				"dk_btn_commit_account_manager")) {
			// A null Editable ends the click silently, with no toast.
			if (verifyCodeEdit.getText() == null) {
				return;
			}
			verifyCode = verifyCodeEdit.getText().toString().trim();
			phone = bindPhoneEdit.getText().toString().trim();
			phone = phone.replaceAll(" ", "");

			// These stored values come from the last successful code request; the phone entered
			// now must match the stored one.
			String lastAccessTime = PreferenceHelper.getInstance(
					DKAccountManagerActivity.this).getString(
					"dk_bind_phone_verifycode_last_accesstime");
			String lastPhoneNumber = PreferenceHelper.getInstance(
					DKAccountManagerActivity.this).getString(
					"dk_bind_phone_verifycode_phone_number");

			// An empty code is refused locally and marks the code box with the error background.
			if (verifyCode.equals("")) {
				ToastUtil.showToast(this, "请输入验证码!");
				verifyCodeEdit.setBackgroundResource(ResourceUtil2
						.getDrawableId(DKAccountManagerActivity.this,
								"dk_editview_account_wrong"));
				return;
			}

			verifyCodeEdit.setBackgroundResource(ResourceUtil2.getDrawableId(
					DKAccountManagerActivity.this, "dk_edittext_selector"));

			// 验证码由服务器校验
			if (!phone.equals(lastPhoneNumber)) {
				// Shown when the phone was edited after the code was requested, or when no request
				// has succeeded, so a code is never submitted for a different number.
				ToastUtil
						.showToast(this,
								"手机号与验证码不匹配，请重新输入");
				return;
			}

			// Sends the phone, the code and the accept time saved when the code was requested.
			AccountManager.getService().bindPhone(phone, verifyCode,
					lastAccessTime, new ResultListener() {

						@Override
						public void onSuccess(int what, Object result) {
							// Clearing both keys on success means a later bind must request a
							// fresh code first.
							PreferenceHelper
									.getInstance(DKAccountManagerActivity.this)
									.clearString(
											"dk_bind_phone_verifycode_last_accesstime");
							PreferenceHelper
									.getInstance(DKAccountManagerActivity.this)
									.clearString(
											"dk_bind_phone_verifycode_phone_number");

							ToastUtil.showToast(DKAccountManagerActivity.this,
									"手机绑定成功!");
							// Saves the new phone with the current user id, notifies OrderInfo
							// using DkProCallbackListener.callbackActivity, then closes the
							// screen.
							UserAccount account = new UserAccount();
							account.setUserId(userId);
							account.setPhoneNumber(phone);

							AccountManager.getService().saveAccount(
									account);

							OrderInfo.getInstance().onAccountChanged(
									DkProCallbackListener.callbackActivity);
							finish();
						}

						@Override
						public void onFailure(int what, int error, String msg) {
							// DK_HAVE_BIND and DK_SMS_VERIFYCODE_ERROR get messages from string
							// resources; any other code gets a generic bind-failed toast.
							switch (error) {
							case DkErrorCode.DK_HAVE_BIND:
								ToastUtil
										.showToast(
												DKAccountManagerActivity.this,
												getResources()
														.getString(
																ResourceUtil2
																		.getStringId(
																				DKAccountManagerActivity.this,
																				"dk_phonenum_had_bind")));
								break;
							case DkErrorCode.DK_SMS_VERIFYCODE_ERROR:
								ToastUtil.showToast(
										DKAccountManagerActivity.this,
										getResources().getString(
												ResourceUtil2.getStringId(
														DKAccountManagerActivity.this,
														"dk_verifycode_error")));
								break;
							default:
								ToastUtil
										.showToast(
												DKAccountManagerActivity.this,
												"手机绑定失败，请稍候重试!");
								break;
							}
						}

					});
		} else if (id == ResourceUtil2.getViewId(this,
				"dk_btn_commit_modify_pwd")) {
			// Each input is read only when its Editable is non-null.
			if (prePwdEdit.getText() != null) {
				prePwd = prePwdEdit.getText().toString().trim();
			}
			if (newPwdEdit.getText() != null) {
				newPwd = newPwdEdit.getText().toString().trim();
			}
			if (checkNewPwdEdit.getText() != null) {
				checkNewPwd = checkNewPwdEdit.getText().toString().trim();
			}

			// Checks run in a fixed order, old password empty, old password rule, new password
			// empty, new password rule, confirmation match, and stop at the first failure, marking
			// only that box.
			if (prePwd == null || "".equals(prePwd.trim())) {
				ToastUtil.showToast(
						this,
						getResources().getString(
								ResourceUtil2.getStringId(this,
										"dk_password_null")));
				prePwdEdit.setBackgroundResource(ResourceUtil2.getDrawableId(
						DKAccountManagerActivity.this,
						"dk_editview_account_wrong"));
				return;
			}
			// The old password must also meet the local character and length rule before it is
			// sent.
			if (!isValidPassword(prePwd)) {
				ToastUtil.showToast(
						this,
						getResources().getString(
								ResourceUtil2.getStringId(this,
										"dk_pre_pwd_error")));
				prePwdEdit.setBackgroundResource(ResourceUtil2.getDrawableId(
						DKAccountManagerActivity.this,
						"dk_editview_account_wrong"));
				return;
			}

			prePwdEdit.setBackgroundResource(ResourceUtil2.getDrawableId(
					DKAccountManagerActivity.this, "dk_edittext_selector"));

			if (newPwd == null || "".equals(newPwd.trim())) {
				ToastUtil.showToast(
						this,
						getResources().getString(
								ResourceUtil2.getStringId(this,
										"dk_password_null")));
				newPwdEdit.setBackgroundResource(ResourceUtil2.getDrawableId(
						DKAccountManagerActivity.this,
						"dk_editview_account_wrong"));
				return;
			}

			if (!isValidPassword(newPwd)) {
				ToastUtil.showToast(
						this,
						getResources().getString(
								ResourceUtil2.getStringId(this,
										"dk_new_pwd_rule_error")));
				newPwdEdit.setBackgroundResource(ResourceUtil2.getDrawableId(
						DKAccountManagerActivity.this,
						"dk_editview_account_wrong"));
				return;
			}

			newPwdEdit.setBackgroundResource(ResourceUtil2.getDrawableId(
					DKAccountManagerActivity.this, "dk_edittext_selector"));

			// The confirmation must equal the new password exactly; a null confirmation fails this
			// check.
			if (!newPwd.equals(checkNewPwd)) {
				ToastUtil.showToast(
						this,
						getResources().getString(
								ResourceUtil2.getStringId(this,
										"dk_new_pwd_check_error")));
				checkNewPwdEdit.setBackgroundResource(ResourceUtil2
						.getDrawableId(DKAccountManagerActivity.this,
								"dk_editview_account_wrong"));
				return;
			}

			checkNewPwdEdit.setBackgroundResource(ResourceUtil2.getDrawableId(
					DKAccountManagerActivity.this, "dk_edittext_selector"));

			// On success the user is told, OrderInfo is notified of the account change and the
			// screen closes; DK_BADPWD gets its own wrong-old-password toast.
			AccountManager.getService().modifyPassword(userId, prePwd, newPwd,
					new ResultListener() {

						@Override
						public void onSuccess(int what, Object result) {
							ToastUtil.showToast(DKAccountManagerActivity.this,
									"修改密码成功!");
							OrderInfo.getInstance().onAccountChanged(
									DkProCallbackListener.callbackActivity);
							finish();
						}

						@Override
						public void onFailure(int what, int error, String msg) {
							switch (error) {
							case DkErrorCode.DK_BADPWD:
								ToastUtil.showToast(
										DKAccountManagerActivity.this,
										"修改密码失败，原密码输入不正确！");
								break;
							default:
								ToastUtil
										.showToast(
												DKAccountManagerActivity.this,
												"修改密码失败, 请重试");
								break;
							}
						}

					});

		} else if (id == ResourceUtil2
				.getViewId(this,
						"dk_bind_phone_get_verify_code_account_manager_modify_phone")) {
			// Old-phone code request: the input must equal the bound phone from the Intent before
			// the format checks run.
			modifyPhone = modifyPhoneEdit.getText().toString().trim();
			modifyPhone = modifyPhone.replaceAll(" ", "");

			if (!modifyPhone.equals(bindPhone)) {
				ToastUtil.showToast(this, "请输入正确的手机号！");
				modifyPhoneEdit.setBackgroundResource(ResourceUtil2
						.getDrawableId(DKAccountManagerActivity.this,
								"dk_editview_account_wrong"));
				return;
			}

			modifyPhoneEdit
					.setBackgroundResource(ResourceUtil2.getDrawableId(
							DKAccountManagerActivity.this,
							"dk_edittext_selector"));

			// With the input already equal to bindPhone, these format checks still reject a stored
			// value that is not 11 digits starting with "1".
			if (modifyPhone.length() != 11 || !modifyPhone.startsWith("1")) {
				ToastUtil.showToast(this, "请输入正确的手机号！");
				modifyPhoneEdit
						.setBackgroundResource(ResourceUtil2.getDrawableId(
								DKAccountManagerActivity.this,
								"dk_editview_account_wrong"));
				return;
			}

			Exception exception = null;

			try {
				Long.parseLong(modifyPhone);
			} catch (Exception e) {
				exception = e;
			}

			if (exception != null) {
				ToastUtil.showToast(DKAccountManagerActivity.this, "请输入正确的手机号！");
				modifyPhoneEdit
						.setBackgroundResource(ResourceUtil2.getDrawableId(
								DKAccountManagerActivity.this,
								"dk_editview_account_wrong"));
				return;
			}

			modifyPhoneEdit
					.setBackgroundResource(ResourceUtil2.getDrawableId(
							DKAccountManagerActivity.this,
							"dk_edittext_selector"));

			// Disables the old-phone code button and starts its own countdown, separate from the
			// other two.
			getVerifyCodeModifyPhoneButton.setEnabled(false);
			getVerifyCodeModifyPhoneButton
					.setBackgroundResource(ResourceUtil2.getDrawableId(
							DKAccountManagerActivity.this,
							"dk_btn_small_01_dis"));

			modifyOldPhoneCountdownTask = new ModifyOldPhoneCountdown(60);
			handler.post(modifyOldPhoneCountdownTask);

			// On success, the response's getAvatarUrl value is stored as the phone key for the
			// old-phone step, and the next-step click compares the entered phone with it.
			AccountManager.getService().preChangeBindPhone(modifyPhone,
					new ResultListener() {

						@Override
						public void onSuccess(int what, Object result) {

							UserInfoResponse response = (UserInfoResponse) result;
							// The accept time is read but not kept; the later changeBindPhone call
							// uses the new-phone accept time instead.
							response.getAcceptTime();
							String lastPhoneNumber = response.getAvatarUrl();

							PreferenceHelper
									.getInstance(DKAccountManagerActivity.this)
									.putString(
											"dk_modify_phone_verifycode_for_pre_phone_phone_number",
											lastPhoneNumber);
						}

						@Override
						public void onFailure(int what, int error, String msg) {
							// Same failure handling as the bind request, applied to the old-phone
							// button and its countdown.
							switch (error) {
							case DkErrorCode.DK_NET_TIME_OUT:
							case DkErrorCode.DK_NET_DATA_ERROR:
							case DkErrorCode.DK_NET_GENER_ERROR:
								ToastUtil.showToast(
										DKAccountManagerActivity.this,
										"网络异常，请稍候重试！");
								break;
							default:
								ToastUtil.showToast(
										DKAccountManagerActivity.this, "获取验证码失败！");
								break;
							}

							handler.removeCallbacks(modifyOldPhoneCountdownTask);
							getVerifyCodeModifyPhoneButton
									.setBackgroundResource(ResourceUtil2
											.getDrawableId(
													DKAccountManagerActivity.this,
													"dk_btn_small_blue_selector"));
							getVerifyCodeModifyPhoneButton
									.setText(ResourceUtil2
											.getStringId(
													DKAccountManagerActivity.this,
													"dk_btn_string_get_verify_code"));
							getVerifyCodeModifyPhoneButton.setEnabled(true);

						}

					});
		} else if (id == ResourceUtil2.getViewId(this,
				"dk_btn_next_step_account_manager_modify_phone")) {
			// When either Editable is null nothing happens and the panel stays.
			if (preVerifyCodeEdit.getText() != null
					&& modifyPhoneEdit.getText() != null) {
				preVerifyCode = preVerifyCodeEdit.getText().toString().trim();
				modifyPhone = modifyPhoneEdit.getText().toString().trim();
				modifyPhone = modifyPhone.replaceAll(" ", "");

				// Key written by the old-phone code request's success handler.
				String lastPhoneNumber = PreferenceHelper.getInstance(
						DKAccountManagerActivity.this).getString(
						"dk_modify_phone_verifycode_for_pre_phone_phone_number");

				// Code and phone must both be non-empty; each failure marks its own box.
				if (preVerifyCode.equals("")) {
					ToastUtil.showToast(this, "请输入验证码!");
					preVerifyCodeEdit
							.setBackgroundResource(ResourceUtil2
									.getDrawableId(
											DKAccountManagerActivity.this,
											"dk_editview_account_wrong"));
					return;
				}

				preVerifyCodeEdit.setBackgroundResource(ResourceUtil2
						.getDrawableId(DKAccountManagerActivity.this,
								"dk_edittext_selector"));

				if (modifyPhone.equals("")) {
					ToastUtil.showToast(this, "请输入手机号!");
					modifyPhoneEdit.setBackgroundResource(ResourceUtil2
							.getDrawableId(DKAccountManagerActivity.this,
									"dk_editview_account_wrong"));
					return;
				}

				modifyPhoneEdit
						.setBackgroundResource(ResourceUtil2.getDrawableId(
								DKAccountManagerActivity.this,
								"dk_edittext_selector"));

				// 原手机的验证码随修改请求交服务器校验
				if (!lastPhoneNumber.equals(modifyPhone)) {
					// Stops the step when the entered old phone differs from the one stored after
					// the code request.
					ToastUtil
							.showToast(this,
									"手机号与验证码不匹配，请重新输入");
					return;
				}

				// The old-phone code is not checked here; it is kept in preVerifyCode and the
				// new-phone panel is pushed.
				modifyBindPhoneLayout.setVisibility(View.VISIBLE);
				accountInfoLayout.setVisibility(View.GONE);
				bindPhoneLayout.setVisibility(View.GONE);
				checkPrePhoneLayout.setVisibility(View.GONE);
				modifyPwdLayout.setVisibility(View.GONE);

				viewStack.push(modifyBindPhoneLayout);
				titleText.setText((String) modifyBindPhoneLayout.getTag());

			}
		} else if (id == ResourceUtil2.getViewId(this,
				"dk_btn_next_step_account_manager_modify_phone_1")) {
			// Final step of changing the bound phone; a null code Editable ends the click
			// silently.
			if (newVerifyCodeEdit.getText() == null) {
				return;
			}
			newVerifyCode = newVerifyCodeEdit.getText().toString().trim();
			newPhone = newPhoneEdit.getText().toString().trim();
			newPhone = newPhone.replaceAll(" ", "");

			// Both values were stored when the new-phone code request succeeded.
			String lastAccessTime = PreferenceHelper.getInstance(
					DKAccountManagerActivity.this).getString(
					"dk_modify_phone_verifycode_for_new_phone_last_accesstime");
			String lastPhoneNumber = PreferenceHelper.getInstance(
					DKAccountManagerActivity.this).getString(
					"dk_modify_phone_verifycode_for_new_phone_phone_number");

			// An empty new-phone code is refused locally and marks the code box.
			if (newVerifyCode.equals("")) {
				ToastUtil.showToast(this, "请输入验证码!");
				newVerifyCodeEdit
						.setBackgroundResource(ResourceUtil2.getDrawableId(
								DKAccountManagerActivity.this,
								"dk_editview_account_wrong"));
				return;
			}

			newVerifyCodeEdit
					.setBackgroundResource(ResourceUtil2.getDrawableId(
							DKAccountManagerActivity.this,
							"dk_edittext_selector"));

			// 两个验证码都由服务器校验
			if (!newPhone.equals(lastPhoneNumber)) {
				// The new phone must match the one stored at its code request.
				ToastUtil.showToast(this, "手机号与验证码不匹配，请重新输入");
				return;
			}

			// Sends the new phone, its code, the old-phone code kept from the previous step and
			// the stored accept time in one request.
			AccountManager.getService().changeBindPhone(newPhone, newVerifyCode,
					preVerifyCode, lastAccessTime, new ResultListener() {

						@Override
						public void onSuccess(int what, Object result) {
							// Clears the old-phone key and both new-phone keys, so a later change
							// starts from fresh code requests.
							PreferenceHelper
									.getInstance(DKAccountManagerActivity.this)
									.clearString(
											"dk_modify_phone_verifycode_for_pre_phone_phone_number");
							PreferenceHelper
									.getInstance(DKAccountManagerActivity.this)
									.clearString(
											"dk_modify_phone_verifycode_for_new_phone_last_accesstime");
							PreferenceHelper
									.getInstance(DKAccountManagerActivity.this)
									.clearString(
											"dk_modify_phone_verifycode_for_new_phone_phone_number");

							ToastUtil.showToast(DKAccountManagerActivity.this,
									"修改绑定手机成功！");
							// Saves the new phone under the same user id, notifies OrderInfo and
							// closes the screen.
							UserAccount account = new UserAccount();
							account.setUserId(userId);
							account.setPhoneNumber(newPhone);

							AccountManager.getService().saveAccount(
									account);

							OrderInfo.getInstance().onAccountChanged(
									DkProCallbackListener.callbackActivity);

							finish();

						}

						@Override
						public void onFailure(int what, int error, String msg) {
							// Same error mapping as first-time binding, including the generic
							// bind-failed message for other codes.
							switch (error) {
							case DkErrorCode.DK_HAVE_BIND:
								ToastUtil
										.showToast(
												DKAccountManagerActivity.this,
												getResources()
														.getString(
																ResourceUtil2
																		.getStringId(
																				DKAccountManagerActivity.this,
																				"dk_phonenum_had_bind")));
								break;
							case DkErrorCode.DK_SMS_VERIFYCODE_ERROR:
								ToastUtil.showToast(
										DKAccountManagerActivity.this,
										getResources().getString(
												ResourceUtil2.getStringId(
														DKAccountManagerActivity.this,
														"dk_verifycode_error")));
								break;
							default:
								ToastUtil
										.showToast(
												DKAccountManagerActivity.this,
												"手机绑定失败，请稍候重试!");
								break;
							}
						}

					});

		} else if (id == ResourceUtil2
				.getViewId(this,
						"dk_bind_phone_get_verify_code_account_manager_modify_phone_1")) { // 获取验证码
			// New-phone code request; unlike the other two phone checks, a failure shows only a
			// toast and leaves the box background unchanged.
			newPhone = newPhoneEdit.getText().toString().trim();
			newPhone = newPhone.replaceAll(" ", "");

			// Same rule as binding: 11 characters starting with "1", then the parseLong digit
			// check below.
			if (newPhone.length() != 11 || !newPhone.startsWith("1")) {
				ToastUtil.showToast(this, "请输入的正确手机号！");
				return;
			}

			Exception exception = null;

			try {
				Long.parseLong(newPhone);
			} catch (Exception e) {
				exception = e;
			}

			if (exception != null) {
				ToastUtil.showToast(DKAccountManagerActivity.this, "请输入正确的手机号！");
				return;
			}

			// Disables this button and starts ModifyNewPhoneCountdown.
			getVerifyCodeNewPhoneButton.setEnabled(false);
			getVerifyCodeNewPhoneButton
					.setBackgroundResource(ResourceUtil2.getDrawableId(
							DKAccountManagerActivity.this,
							"dk_btn_small_01_dis"));

			modifyNewPhoneCountdownTask = new ModifyNewPhoneCountdown(60);
			handler.post(modifyNewPhoneCountdownTask);

			// Uses the same preBindPhone request as first-time binding, but saves the accept time
			// and user id value under the new-phone keys, so the two flows keep separate stored
			// values.
			AccountManager.getService().preBindPhone(newPhone,
					new ResultListener() {

						@Override
						public void onSuccess(int what, Object result) {

							TokenResponse response = (TokenResponse) result;
							String lastAccessTime = response.getAcceptTime();
							String lastPhoneNumber = response.getUserId();

							PreferenceHelper
									.getInstance(DKAccountManagerActivity.this)
									.putString(
											"dk_modify_phone_verifycode_for_new_phone_last_accesstime",
											lastAccessTime);
							PreferenceHelper
									.getInstance(DKAccountManagerActivity.this)
									.putString(
											"dk_modify_phone_verifycode_for_new_phone_phone_number",
											lastPhoneNumber);
						}

						@Override
						public void onFailure(int what, int error, String msg) {
							// Network error codes get the network toast; others get the generic
							// failure toast, then the countdown stops and the button is reset.
							switch (error) {
							case DkErrorCode.DK_NET_TIME_OUT:
							case DkErrorCode.DK_NET_DATA_ERROR:
							case DkErrorCode.DK_NET_GENER_ERROR:
								ToastUtil.showToast(
										DKAccountManagerActivity.this,
										"网络异常，请稍候重试！");
								break;
							default:
								ToastUtil.showToast(
										DKAccountManagerActivity.this, "获取验证码失败！");
								break;
							}

							handler.removeCallbacks(modifyNewPhoneCountdownTask);
							getVerifyCodeNewPhoneButton
									.setBackgroundResource(ResourceUtil2
											.getDrawableId(
													DKAccountManagerActivity.this,
													"dk_btn_small_blue_selector"));
							getVerifyCodeNewPhoneButton
									.setText(ResourceUtil2
											.getStringId(
													DKAccountManagerActivity.this,
													"dk_btn_string_get_verify_code"));
							getVerifyCodeNewPhoneButton.setEnabled(true);
						}

					});

		} else if (id == ResourceUtil2.getViewId(this,
				"tv_kf_call_01_account_manager")
				|| id == ResourceUtil2.getViewId(this,
						"tv_kf_call_02_account_manager")
				|| id == ResourceUtil2.getViewId(this,
						"tv_kf_call_03_account_manager")
				|| id == ResourceUtil2.getViewId(this,
						"tv_kf_call_04_account_manager")
				|| id == ResourceUtil2.getViewId(this,
						"tv_kf_call_05_account_manager")) {
			// ACTION_CALL places the call directly instead of opening the dialer; the number is
			// the tapped view's text after "tel:".
			Intent intent = new Intent(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:" + ((TextView) view).getText()));
			startActivity(intent);
		}

	}

	/**
	 * The system back key unwinds viewStack exactly as the back icon does in onClick; keep the two
	 * in step when changing navigation.
	 */
	@Override
	public void onBackPressed() {
		if (viewStack.size() == 1) {
			finish();
		} else if (viewStack.size() > 1) {
			viewStack.pop().setVisibility(View.GONE);
			View topView = viewStack.peek();
			titleText.setText((String) topView.getTag());
			topView.setVisibility(View.VISIBLE);

			// Hides all panels below the new top so that only the top one stays visible.
			for (int i = 0; i < viewStack.size() - 1; i++) {
				viewStack.get(i).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Created with the activity on the main thread; every countdown posts to it, so the countdowns
	 * update the buttons on that thread.
	 */
	Handler handler = new Handler();

	/**
	 * Removes every pending countdown tick so no runnable touches the buttons after the activity
	 * is destroyed.
	 */
	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Countdown for the bind-phone code button: each run shows the remaining seconds and re-posts
	 * itself one second later; when the count reaches zero it restores the button.
	 */
	class BindPhoneCountdown implements Runnable {
		private int seconds = 60;

		public BindPhoneCountdown(int seconds) {
			this.seconds = seconds;
		}

		@Override
		public void run() {
			// Built with 60, the first run shows (60) and later runs count down to (1); the
			// sixty-first run, about 60 seconds after the first, sees 0 and resets the button.
			if (seconds > 0) {
				getVerifyCodeButton.setText(resources
						.getString(ResourceUtil2.getStringId(
								DKAccountManagerActivity.this,
								"dk_get_verify_code_again"))
						+ ("(" + seconds + ")"));
				// Decrementing before re-posting makes each tick show one less; the field default
				// of 60 is replaced by the constructor value.
				seconds--;
				handler.postDelayed(this, 1000);
			} else {
				// Restores the normal background, the get-code label and the enabled state, the
				// same reset a failed request performs.
				getVerifyCodeButton
						.setBackgroundResource(ResourceUtil2.getDrawableId(
								DKAccountManagerActivity.this,
								"dk_btn_small_blue_selector"));
				getVerifyCodeButton.setText(ResourceUtil2.getStringId(
						DKAccountManagerActivity.this,
						"dk_btn_string_get_verify_code"));
				getVerifyCodeButton.setEnabled(true);
			}
		}

	}

	/**
	 * Same countdown as BindPhoneCountdown, applied to the old-phone code button.
	 */
	class ModifyOldPhoneCountdown implements Runnable {
		private int seconds = 60;

		public ModifyOldPhoneCountdown(int seconds) {
			this.seconds = seconds;
		}

		@Override
		public void run() {
			if (seconds > 0) {
				getVerifyCodeModifyPhoneButton.setText(resources
						.getString(ResourceUtil2.getStringId(
								DKAccountManagerActivity.this,
								"dk_get_verify_code_again"))
						+ ("(" + seconds + ")"));
				seconds--;
				handler.postDelayed(this, 1000);
			} else {
				getVerifyCodeModifyPhoneButton
						.setBackgroundResource(ResourceUtil2.getDrawableId(
								DKAccountManagerActivity.this,
								"dk_btn_small_blue_selector"));
				getVerifyCodeModifyPhoneButton.setText(ResourceUtil2
						.getStringId(DKAccountManagerActivity.this,
								"dk_btn_string_get_verify_code"));
				getVerifyCodeModifyPhoneButton.setEnabled(true);
			}
		}

	}

	/**
	 * Same countdown again, for the new-phone code button; each instance keeps its own seconds
	 * count.
	 */
	class ModifyNewPhoneCountdown implements Runnable {
		private int seconds = 60;

		public ModifyNewPhoneCountdown(int seconds) {
			this.seconds = seconds;
		}

		@Override
		public void run() {
			if (seconds > 0) {
				getVerifyCodeNewPhoneButton.setText(resources
						.getString(ResourceUtil2.getStringId(
								DKAccountManagerActivity.this,
								"dk_get_verify_code_again"))
						+ ("(" + seconds + ")"));
				seconds--;
				handler.postDelayed(this, 1000);
			} else {
				getVerifyCodeNewPhoneButton
						.setBackgroundResource(ResourceUtil2.getDrawableId(
								DKAccountManagerActivity.this,
								"dk_btn_small_blue_selector"));
				getVerifyCodeNewPhoneButton.setText(ResourceUtil2
						.getStringId(DKAccountManagerActivity.this,
								"dk_btn_string_get_verify_code"));
				getVerifyCodeNewPhoneButton.setEnabled(true);
			}
		}

	}

	/**
	 * Accepts only letters and digits, 6 to 16 characters after trimming and removing inner
	 * spaces; for example "abc 123" becomes "abc123" and passes, while "abc12" or "abc_123" fail.
	 */
	private boolean isValidPassword(String password) {
		if (password == null) {
			return false;
		}

		// Trimming first lets a password made only of spaces be refused as empty.
		password = password.trim();

		if (password == null || "".equals(password)) {
			return false;
		}

		// Inner spaces are removed before matching, so they do not count toward the length.
		password = password.replaceAll(" ", "");

		// The pattern allows only ASCII letters and digits, and matches() requires the whole
		// string to fit it.
		Pattern p = Pattern.compile("([a-z]|[A-Z]|[0-9])+");

		// Length is counted on the space-free string, so both 6 and 16 characters are accepted.
		if (p.matcher(password).matches() && password.length() >= 6
				&& password.length() <= 16) {
			return true;
		}

		return false;

	}
}
