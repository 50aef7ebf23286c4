/*
 * Resets an account password using an SMS verification code. It reads the account name and bound
 * phone number from the launching intent and starts a 60-second countdown that keeps the code
 * button disabled. It then sends either a send-code request or a reset request through
 * NetDataEngine. Responses arrive in onResult, which only posts a message to mHandler;
 * parserMessage then shows a toast, restarts the countdown, or marks success and closes. A
 * background thread drives the countdown by decrementing the shared oneMinute field and posting
 * tick and end messages. finish reports KeyUtil.RESULT_CODE_RESETPWD only after a successful
 * reset.
 */
package com.fl.gamehelper.ui.activity.account;

import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.protocol.ucenter.ResetPasswordRequest;
import com.fl.gamehelper.protocol.ucenter.ResetPasswordResponse;
import com.fl.gamehelper.protocol.ucenter.SendCheckCodeRequest;
import com.fl.gamehelper.protocol.ucenter.SendCheckCodeResponse;
import com.fl.gamehelper.ui.activity.base.BaseActivity;
import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.fl.gamehelper.ui.util.KeyUtil;
import com.fl.gamehelper.ui.util.ResourceUtil;
import com.fl.gamehelper.ui.util.ToolsUtil;
import com.fl.gamehelper.ui.widget.TipToast;
import com.standard.kit.protocolbase.NetDataEngine;
import com.standard.kit.protocolbase.ResponseData;

import java.io.UnsupportedEncodingException;

public class ResetPwdActivity extends BaseActivity{
	
	private EditText verifyEditText;
	private EditText newPwdEditText;
	private EditText surePwdEditText;
	private CheckBox showPwdBox;
	
	private TextView verifyTextView;
	private TextView newPwdTextView;
	private TextView surePwdTextView;
	private TextView showPwdTextView;

	
	private Button verifyClearBtn;
	private Button newPwdClearBtn;
	private Button surePwdClearBtn;
	private Button hidePwdRegisterBtn;
	private Button showPwdRegisterBtn;
	
	// 获取验证码按钮（读秒）
	private Button countDownButton;
	// 60秒
	private int oneMinute = 60;
	
	private String accountName;
	// 手机号
	private String bandNum;
	
	// 密码提示
	private View pwdTipView;
	private View showPwdView;
	private View surePwdView;
	
	// 是否重设成功
	private boolean isReset = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView("flsdk_resetpwd_layout");
		init();
	}
	
	@Override
	protected void initUI() {
		super.initUI();
		
		// 验证码输入框
		View verifyView = findViewById("flsdk_resetpwd_code_lay");
		// The three input rows reuse one layout, so each row's edit box and clear button are
		// looked up inside that row's own container, using the same shared ids.
		verifyEditText = (EditText) verifyView.findViewById(ResourceUtil.getId(ResetPwdActivity.this, "flsdk_base_edit"));
		verifyClearBtn = (Button) verifyView.findViewById(ResourceUtil.getId(ResetPwdActivity.this, "flsdkk_base_edit_clear"));
		
		// 新密码输入框
		View newPwdView = findViewById("flsdk_resetpwd_new_pwd_lay");
		newPwdEditText = (EditText) newPwdView.findViewById(ResourceUtil.getId(ResetPwdActivity.this, "flsdk_base_edit"));
		newPwdClearBtn = (Button) newPwdView.findViewById(ResourceUtil.getId(ResetPwdActivity.this, "flsdkk_base_edit_clear"));
		
		// 确认密码输入框
		surePwdView = findViewById("flsdk_resetpwd_sure_pwd_lay");
		surePwdEditText = (EditText) surePwdView.findViewById(ResourceUtil.getId(ResetPwdActivity.this, "flsdk_base_edit"));
		surePwdClearBtn = (Button) surePwdView.findViewById(ResourceUtil.getId(ResetPwdActivity.this, "flsdkk_base_edit_clear"));
		
		// 显示密码
		showPwdBox = (CheckBox) findViewById("flsdk_login_pwd_checkbox");
		showPwdTextView = (TextView) findViewById("flsdk_login_rember_text");
		// Labelled as the save button below, and made visible when the password is shown in plain
		// text.
		hidePwdRegisterBtn = (Button) findViewById("flsdk_register_single_btn");
		
		// 获取验证码按钮
		countDownButton = (Button) findViewById("flsdk_verify_count_down_btn");
		
		// 密码规则提示
		pwdTipView = findViewById("flsdk_resetpwd_new_pwd_tip");
		showPwdView = findViewById("flsdk_resetpwd_pwd_check_lay");
		
		newPwdEditText.setOnFocusChangeListener(newPwdFocusListener);
		surePwdEditText.setOnFocusChangeListener(surePwdFocusListener);
		
		verifyEditText.setHint("请输入验证码");
		newPwdEditText.setHint("请重设密码");
		surePwdEditText.setHint("请再次输入密码");
		
		hidePwdRegisterBtn.setText("保  存");
		showPwdTextView.setText("显示密码");
		
		// Starts unchecked, which matches the masked input types set below and means save requires
		// the confirmation field to match.
		showPwdBox.setChecked(false);
		
		// The password variation masks the characters; showPwdOrNot switches the new-password
		// field between this and the visible variation.
		newPwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		surePwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		
		verifyClearBtn.setOnClickListener(verifyClearListener);
		newPwdClearBtn.setOnClickListener(newPwdClearListener);
		surePwdClearBtn.setOnClickListener(surePwdClearListener);
	}
	
	@Override
	protected void initData() {
		super.initData();
		
		titleCenterText.setText("重置密码");
		
		// Either extra may be null. getVerifyCode refuses to send when the account name is null or
		// empty, while the phone number is passed on unchecked.
		accountName = getIntent().getStringExtra("intent_key_account_name");
		bandNum = getIntent().getStringExtra("intent_key_account_band_num");
		
		// The countdown starts as soon as the screen opens, so the code button stays disabled for
		// the first 60 seconds.
		setCountDown();
	}
	
	// 密码焦点监听
	private OnFocusChangeListener newPwdFocusListener = new OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
		}
	};
	private OnFocusChangeListener surePwdFocusListener = new OnFocusChangeListener() {
				
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
		}
	};
		
	// 验证码输入框清除
	private android.view.View.OnClickListener verifyClearListener = new android.view.View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			verifyEditText.setText("");
		}
	};
	// 新密码输入框清除
	private android.view.View.OnClickListener newPwdClearListener = new android.view.View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			newPwdEditText.setText("");
		}
	};
	// 确认密码输入框清除
	private android.view.View.OnClickListener surePwdClearListener = new android.view.View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			surePwdEditText.setText("");
		}
	};
	
	/**
	 * Each of these three takes a View, the form Android uses for layout onClick handlers, and
	 * only delegates to a private method.
	 */
	public void checkboxClick(View view) {
		showPwdOrNot();
	}
	
	public void countClick(View view) {
		getVerifyCode();
	}
	
	public void sureClick(View view) {
		save();
	}
	
	// 是否显示输入的密码
	private void showPwdOrNot() {
		// When checked, the confirmation row is hidden and save skips the match check. Unchecking
		// shows the row again and re-masks the new password, but leaves the button's visibility as
		// it is.
		if (showPwdBox.isChecked()) {
			// 隐藏确认密码输入框，新密码明文显示
			surePwdView.setVisibility(View.GONE);
			hidePwdRegisterBtn.setVisibility(View.VISIBLE);
			
			newPwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			
		} else {
			// 显示确认密码输入框，新密码密文显示
			surePwdView.setVisibility(View.VISIBLE);
			
			newPwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}

	// 获取验证码
	private void getVerifyCode() {
		// TextUtils.isEmpty treats both null and "" as empty.
		if (TextUtils.isEmpty(accountName)) {
			// 帐号为空
			TipToast.getToast(this).show("请返回上一级输入帐号");
		} else { 
			// 请求发送验证码
			requestGetVerifyCode();
		}
	}
	
	// 保存
	private void save() {
		String newPwd = getTextValue(newPwdEditText);
		String surePwd;
		
		// The verification code is read into surePwd first; only a non-empty code lets validation
		// move on to the password rule, and surePwd is reused later for the confirmation text.
		surePwd = getTextValue(verifyEditText);
		if (TextUtils.isEmpty(surePwd)) {
			TipToast.getToast(this).show("输入的验证码错误");
		} else {
			// The password rule is decided by ToolsUtil.checkPassword; a rejection stops here,
			// before any network call.
			if (!ToolsUtil.checkPassword(newPwd)) {
				// 密码不合法
				TipToast.getToast(this).show("输入的新密码不合法");
			} else {
				// With the password shown, the confirmation row is hidden, so the match check is
				// skipped. Otherwise a new password "abc123" with confirmation "abc124" stops here
				// with the mismatch toast.
				if (!showPwdBox.isChecked()) {
					surePwd = getTextValue(surePwdEditText);
					if (!newPwd.equals(surePwd)) {
						// 上下两次输入的密码不一致
						TipToast.getToast(this).show("输入的两次新密码不一致");
					} else {
						// 验证都通过，发起请求
						requestResetPwd();
					}
				} else {
					// 不做判断，发起请求
					requestResetPwd();
				}
			}
		}
	}
	
	// 获取验证码请求
	private void requestGetVerifyCode() {
		// Each call builds a fresh engine, request and response, with this activity passed to the
		// engine; the outcome comes back through onResult.
		showLoading();
		NetDataEngine mDataEngine = new NetDataEngine(this, ResetPwdActivity.this);
		DataCollection mDataCollection = new DataCollection(this);

		SendCheckCodeRequest request = new SendCheckCodeRequest(mDataCollection, accountName, bandNum, "2", ToolsUtil.getPopenType(bandNum));
		request.setmUrl("https://app.gamesdk.example/flucenter/member");
		mDataEngine.setmRequest(request);
		SendCheckCodeResponse mDataResponse = new SendCheckCodeResponse(mDataCollection);
		mDataEngine.setmResponse(mDataResponse);

		// An encoding failure is only printed; no handler message is posted for it.
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	// 重设密码请求
	private void requestResetPwd() {
		showLoading();
		NetDataEngine mDataEngine = new NetDataEngine(this, ResetPwdActivity.this);
		DataCollection mDataCollection = new DataCollection(this);

		// The request carries the code and new password as read at send time, not the confirmation
		// text.
		ResetPasswordRequest request = new ResetPasswordRequest(mDataCollection,
				accountName, getTextValue(verifyEditText), getTextValue(newPwdEditText));
		request.setmUrl("https://app.gamesdk.example/flucenter/member");
		mDataEngine.setmRequest(request);
		ResetPasswordResponse mDataResponse = new ResetPasswordResponse(mDataCollection);
		mDataEngine.setmResponse(mDataResponse);

		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResult(ResponseData aData) {
		super.onResult(aData);
		// Only a message is posted here; the UI work happens in parserMessage. Responses of other
		// types go only to the superclass.
		if (aData instanceof SendCheckCodeResponse) {
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_STEP_OVER);
		} else if (aData instanceof ResetPasswordResponse) {
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_ALL_OVER);
		}
	}
	
	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_ALL_OVER:
			TipToast.getToast(this).show("密码重置成功");
			
			// Must be set before finish, because finish reads it to choose the result code.
			isReset = true;
			finish();
			break;
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_STEP_OVER:
			TipToast.getToast(this).show("验证码已发送，请注意查收。");
			
			// A successful send restarts the countdown, disabling the button for another 60
			// seconds.
			setCountDown();
			break;
		case HandlerTypeUtils.HANDLER_TYPE_COUNT_DOWN_RUNNING:
			// Runs once per tick; after the first second, oneMinute is 59 and the button shows 59
			// followed by the retry text.
			countDownButton.setText(oneMinute + "秒后可重新获取验证码");
			break;
		case HandlerTypeUtils.HANDLER_TYPE_COUNT_DOWN_END:
			oneMinute = 60;
			countDownButton.setEnabled(true);
			countDownButton.setText("重新获取验证码");
			break;

		default:
			break;
		}
	}
	
	// 短信倒计时
	private void setCountDown() {
		// Disabled on the calling thread before the worker starts, so the button cannot be pressed
		// during the first second.
		countDownButton.setEnabled(false);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				countDown();
			}
		}).start();
	}
	
	// 倒计时
	public void countDown() {
		// Starting at 60, each pass sleeps a second, decrements and posts a tick, so 60 ticks (59
		// down to 0) precede the end message. Leaving early because the activity is finishing
		// still posts the end message.
		while (oneMinute > 0 && !isFinishing()) {
			try {
				// An interrupted sleep is only printed and the loop still decrements, so that tick
				// arrives early.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			oneMinute--;
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_COUNT_DOWN_RUNNING);
		}
		mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_COUNT_DOWN_END);
	}
	
	@Override
	public void finish() {
		// Only a successful reset sets a result code here.
		if (isReset) {
			setResult(KeyUtil.RESULT_CODE_RESETPWD);
		}
		super.finish();
	}
	
}
