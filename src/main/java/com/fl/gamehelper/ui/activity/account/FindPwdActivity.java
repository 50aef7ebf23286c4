/*
 * Password-recovery screen: the user gives an account and the email or phone bound to it, and the
 * server is asked to send a verification code. initData loads the saved account list, fills in the
 * account passed in the intent and looks up that account's bound contact. Each network callback
 * (onResult, onProtocolError) posts a message to mHandler, and parserMessage makes the UI changes.
 * After a code is sent, a background thread counts down in oneMinute and saves each tick to
 * preferences, so reopening the screen resumes the wait. The reset-password screen's result closes
 * this one.
 */
package com.fl.gamehelper.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.protocol.ucenter.AccountBandRequest;
import com.fl.gamehelper.protocol.ucenter.AccountBandResponse;
import com.fl.gamehelper.protocol.ucenter.SendCheckCodeRequest;
import com.fl.gamehelper.protocol.ucenter.SendCheckCodeResponse;
import com.fl.gamehelper.protocol.ucenter.AccountRecord;
import com.fl.gamehelper.protocol.ucenter.AccountRecordRequest;
import com.fl.gamehelper.protocol.ucenter.AccountRecordResponse;
import com.fl.gamehelper.ui.activity.base.BaseActivity;
import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.fl.gamehelper.ui.util.IntentUtil;
import com.fl.gamehelper.ui.util.KeyUtil;
import com.fl.gamehelper.ui.util.PreferenceUtil;
import com.fl.gamehelper.ui.util.ResourceUtil;
import com.fl.gamehelper.ui.util.ToolsUtil;
import com.fl.gamehelper.ui.util.ViewCallBack;
import com.fl.gamehelper.ui.widget.DropDownBuilder;
import com.fl.gamehelper.ui.widget.TipToast;
import com.standard.kit.protocolbase.NetDataEngine;
import com.standard.kit.protocolbase.ResponseData;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 找回密码
 * 
 */
public class FindPwdActivity extends BaseActivity implements View.OnFocusChangeListener,ViewCallBack.DropCallback {
	private EditText accountEditText; // 帐号
	private EditText bandEditText; // 绑定的邮箱或手机号
	private TextView accountTitleText;
	private TextView bandTitleText;
	private Button accountClearBtn;
	private Button bandClearBtn;
	private Button verifyButton; // 获取验证码
	private DropDownBuilder dropDownBuilder;

	/**
	 * Filled only in onResult from each AccountRecord's show name; entries are appended and never
	 * cleared here.
	 */
	private ArrayList<String> accountRecords = new ArrayList<String>(); // 记录帐号
	
	/**
	 * Bound email or phone from the last AccountBandResponse; set to "" when that lookup fails.
	 * setBandHint shows it as a hint and onFocusChange can copy it into the field.
	 */
	private String bandAccount = "";
	/**
	 * Set by setBandHint when a bound value is known; onFocusChange uses it once and clears it.
	 */
	private boolean isSetDefaultBandAccount = false;
	
	/**
	 * Seconds left before a new code can be requested; 60 means no countdown. Saved on every tick,
	 * so a stored 42 makes initData resume counting from 42.
	 */
	private int oneMinute = 60; // 计时一分钟

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView("flsdk_findpwd_layout");
		// Choosing an account from the drop-down list then reaches doDropCallback.
		ViewCallBack.instatnce.setDropCallback(this);
		init();
	}

	/** 初始化界面 */
	@Override
	protected void initUI() {
		super.initUI();
		View accountView = findViewById("flsdk_findpwd_account_edit_lay");
		accountEditText = (EditText) accountView.findViewById(ResourceUtil.getId(this, "flsdk_base_edit"));
		accountClearBtn = (Button) accountView.findViewById(ResourceUtil.getId(this, "flsdkk_base_edit_clear"));
		
		View bandView = findViewById("flsdk_findpwd_band_edit_lay");
		bandEditText = (EditText) bandView.findViewById(ResourceUtil.getId(this, "flsdk_base_edit"));
		bandClearBtn = (Button) bandView.findViewById(ResourceUtil.getId(this, "flsdkk_base_edit_clear"));
		
		verifyButton = (Button) findViewById("flsdk_register_single_btn");

		accountEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT); // 设置软键盘的下一项键
		accountEditText.setOnEditorActionListener(new EditText.OnEditorActionListener() {// 回车键监听

					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						accountEditText.setOnClickListener(null);
						return false;
					}
				});

		verifyButton.setText("获取验证码");

		accountEditText.setHint("请输入帐号");
		bandEditText.setHint("请输入已绑定的邮箱或手机号");
		
		accountClearBtn.setOnClickListener(accountClearClickListener);
		bandClearBtn.setOnClickListener(bandClearClickListener);
		bandEditText.setOnFocusChangeListener(this);
	}

	/** 初始化数据 */
	@Override
	protected void initData() {
		super.initData();
		titleCenterText.setText("找回密码");
		requestAccountRecords();
		
		// 显示传入的帐号
		String accountName = getIntent().getStringExtra("intent_key_account_name");
		accountEditText.setText(accountName);
		requestBandAccount();
		
		// Any stored value other than 60 means an earlier countdown was cut off, so it resumes and
		// keeps the button disabled.
		oneMinute = PreferenceUtil.getPwdCountTime(this);
		if(oneMinute != 60 ){
			setCountDown();
		}
	}

	/** 确定按钮 */
	public void sureClick(View view) {
		getVerifyCode();
	}

	/**
	 * 获取验证码
	 */
	private void getVerifyCode() {
		// The account is checked first, then the contact format with ToolsUtil.checkPhoneAndEmail;
		// a request is sent only when both pass.
		if (TextUtils.isEmpty(getTextValue(accountEditText))) {
			TipToast.getToast(FindPwdActivity.this).show("输入的帐号不能为空");
		} else if (!ToolsUtil.checkPhoneAndEmail(getTextValue(bandEditText))) {
			TipToast.getToast(FindPwdActivity.this).show("输入的邮箱/手机格式错误");
		}else {
			requestGetVerifyCode();
		}
	}

	/**
	 * 查询帐号列表
	 */
	private void requestAccountRecords() {
		showLoading();
		NetDataEngine mDataEngine = new NetDataEngine(FindPwdActivity.this,this);
		DataCollection mDataCollection = new DataCollection(FindPwdActivity.this);
		AccountRecordRequest request = new AccountRecordRequest(mDataCollection);
		request.setmUrl("https://app.example/flucenter/member");
		mDataEngine.setmRequest(request);
		AccountRecordResponse accountRespose = new AccountRecordResponse(mDataCollection);
		mDataEngine.setmResponse(accountRespose);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取验证码
	 */
	private void requestGetVerifyCode() {
		showLoading();
		// Disabled at once so repeated taps send no duplicate requests. The error path
		// (HANDLER_TYPE_LOAD_NEXT_OVER) enables it again; on success it stays disabled until the
		// countdown ends.
		verifyButton.setEnabled(false);
		NetDataEngine mDataEngine = new NetDataEngine(FindPwdActivity.this,this);
		DataCollection mDataCollection = new DataCollection(FindPwdActivity.this);
		String bandNum= getTextValue(bandEditText);
		// Worked out from the entered contact and sent together with the account and the contact.
		String popenType=ToolsUtil.getPopenType(bandNum);
		SendCheckCodeRequest request = new SendCheckCodeRequest(mDataCollection,getTextValue(accountEditText), bandNum,"2",popenType);
		request.setmUrl("https://app.example/flucenter/member");
		mDataEngine.setmRequest(request);
		SendCheckCodeResponse sendCheckCodeResponse = new SendCheckCodeResponse(mDataCollection);
		mDataEngine.setmResponse(sendCheckCodeResponse);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 查询与之匹配的手机号或邮箱
	 */
	private void requestBandAccount() {
		// With no account there is nothing to look up, so only the generic hint is restored.
		if(!TextUtils.isEmpty(getTextValue(accountEditText))){
		showLoading(); 
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		DataCollection mDataCollection = new DataCollection(this);
		AccountBandRequest accountBandRequest = new AccountBandRequest(mDataCollection,getTextValue(accountEditText));
		accountBandRequest.setmUrl("https://app.example/flucenter/member");
		mDataEngine.setmRequest(accountBandRequest);
		AccountBandResponse accountBandResponse = new AccountBandResponse(mDataCollection);
		mDataEngine.setmResponse(accountBandResponse);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	else {
		bandEditText.setHint("请输入已绑定的邮箱或手机号");
	}
	}

	/** 服务器返回结果回调 */
	@Override
	public void onResult(ResponseData aData) {
		// Each response type becomes a handler message, so the view changes in parserMessage
		// rather than here.
		super.onResult(aData);
		if (aData instanceof AccountRecordResponse) { // 返回帐号记录
			AccountRecordResponse accountRecordResponse = (AccountRecordResponse) aData;
			ArrayList<AccountRecord> accountrRecordList = accountRecordResponse.getAccountRecord();
			for (AccountRecord record : accountrRecordList) {				
				accountRecords.add(record.getmShowName());
			}
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_STEP_OVER);
		} else if (aData instanceof SendCheckCodeResponse) { //发送验证码
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_ALL_OVER);
		} else if (aData instanceof AccountBandResponse) {//查询账户绑定的邮箱或手机号
			AccountBandResponse accountBandResponse= (AccountBandResponse) aData;
			// Copied as received; an empty value gives the generic hint in setBandHint.
			bandAccount = accountBandResponse.accountBound;
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_BANDACCOUNT_OVER);
		}
	}

	/** 服务器返回错误回调 */
	@Override
	public void onProtocolError(ResponseData aData) {
		super.onProtocolError(aData);
		
		if (aData instanceof SendCheckCodeResponse) { //发送验证码
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_NEXT_OVER);
		}else if (aData instanceof AccountBandResponse) {//查询账户绑定的邮箱或手机号
			// Cleared so a contact from an earlier account is never offered for this one.
			bandAccount = "";
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_BANDACCOUNT_FAIL);
		}
	}

	/** 消息机制 */
	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_STEP_OVER: // 查询账号成功
			loadData();
			break;
		case HandlerTypeUtils.HANDLER_TYPE_COUNT_DOWN_RUNNING: // 显示倒计时
			verifyButton.setEnabled(false);
			// Saved on each tick so a recreated screen reads the remaining time back in initData.
			PreferenceUtil.setPwdCountTime(this, oneMinute);
			break;
		case HandlerTypeUtils.HANDLER_TYPE_COUNT_DOWN_END: // 倒计时结束
			// Reset both in memory and in preferences, so the next open starts no countdown.
			oneMinute = 60;
			verifyButton.setEnabled(true);
			PreferenceUtil.setPwdCountTime(this, oneMinute);
			break;
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_ALL_OVER: // 发送验证码成功
			// On success the countdown starts, a toast confirms, and the reset screen opens with
			// the account and the contact.
			setCountDown();
			TipToast.getToast(FindPwdActivity.this).show("验证码已发送，请注意查收。");
			IntentUtil.forwardToResetPwd(this, getTextValue(accountEditText),getTextValue(bandEditText));
			break;
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_NEXT_OVER: // 发送验证码失败
			verifyButton.setEnabled(true);
			break;
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_BANDACCOUNT_OVER://查询绑定账户成功
		// Success and failure share this path; after a failure bandAccount is "", so the generic
		// hint shows.
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_BANDACCOUNT_FAIL://查询绑定账户失败
			hideLoading();
			setBandHint();
			break;
		default:
			break;
		}
	}

	// 从其他Activity返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The reset screen ends with RESULT_CODE_RESETPWD, and this screen closes too, so the user
		// does not come back here.
		if (resultCode == KeyUtil.RESULT_CODE_RESETPWD) {
			// 从重置密码界面返回释放此界面
			finish();
		}
	}

	/** 帐号列表加载完成 */
	private void loadData() {
		accountRecords.isEmpty();
	}

	private View.OnClickListener accountClearClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			accountEditText.setText(""); // 清除按钮,清空编辑框
		}
	};
	
	private View.OnClickListener bandClearClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			bandEditText.setText(""); // 清除按钮,清空编辑框
		}
	};
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// On the first focus after a lookup, the known contact is copied into the field. The flag
		// is cleared on any focus change, including losing focus, so this happens at most once per
		// lookup.
		if (hasFocus && isSetDefaultBandAccount)
			bandEditText.setText(bandAccount);
		isSetDefaultBandAccount = false;
	}
	
	private void setBandHint() {
		// Clears text typed for the previous account before the new hint is shown.
		bandEditText.setText("");
		if(TextUtils.isEmpty(bandAccount)) {
			bandEditText.setHint("请输入已绑定的邮箱或手机号");
		}else {
			bandEditText.setHint("请输入"+ bandAccount);
			isSetDefaultBandAccount = true;
		}
	}
	
	/** 销毁对象,释放内存 */
	@Override
	public void finish() {
		super.finish();
		// dropDownBuilder is null unless a drop-down was built, hence the check.
		if (dropDownBuilder != null) {
			dropDownBuilder.dismiss();
		}
	}

	/***
	 * 倒计时计时器
	 ***/
	private void setCountDown() {
		verifyButton.setEnabled(false);
		// The countdown sleeps, so it runs off the UI thread; it changes the view only through
		// mHandler messages.
		new Thread(new Runnable() {
			@Override
			public void run() {
				countDown(); // 开始倒计时
			}
		}).start();
	}

	/**
	 * 1分钟倒计时
	 */
	public void countDown() {
		// Sleeps one second and then decrements. Starting at 60 this gives 60 RUNNING messages
		// over about 60 s and then one END; a start value of 0 or less sends END at once.
		while (oneMinute > 0) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			oneMinute--;
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_COUNT_DOWN_RUNNING);
		}
		mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_COUNT_DOWN_END);
	}

	/**
	 * 执行点击帐号列表回调
	 */
	@Override
	public void doDropCallback(String accountName) {
		// The lookup reads the account from accountEditText, not from the accountName argument.
		requestBandAccount();//查询与帐号对应的手机号或邮箱
	}
}
