/*
 * Runs an account setup screen where the user enters an account name and a password, checks them
 * locally, and sends them to the server through NetDataEngine. When the account field loses focus,
 * an account check request is sent. If that check comes back as a protocol error, it carries
 * recommended names, which are shown in a drop-down under the field. The network callbacks
 * onResult and onProtocolError only store the response and post a message to mHandler, and
 * parserMessage then acts on it. A register reply with code 0 saves the credentials through
 * PreferenceUtil, and the screen closes after any register reply.
 */
package com.fl.gamehelper.ui.activity.account;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.protocol.ucenter.AccountCheckRequest;
import com.fl.gamehelper.protocol.ucenter.AccountCheckResponse;
import com.fl.gamehelper.protocol.ucenter.QuickLoginRegisterRequest;
import com.fl.gamehelper.protocol.ucenter.QuickLoginRegisterResponse;
import com.fl.gamehelper.ui.activity.base.BaseActivity;
import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.fl.gamehelper.ui.util.IntentUtil;
import com.fl.gamehelper.ui.util.KeyUtil;
import com.fl.gamehelper.ui.util.PreferenceUtil;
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

/**
 * Relies on BaseActivity for name-based setContentView and findViewById, showLoading/hideLoading,
 * mHandler, titleCenterText and the network callbacks; it passes itself as both arguments to each
 * NetDataEngine.
 */
public class HideBandActivity extends BaseActivity{

	/**
	 * Assigned in onResult before LOAD_ALL_OVER is posted, so it is set by the time parserMessage
	 * reads it.
	 */
	private QuickLoginRegisterResponse registResponse;
	
	/**
	 * Replaced by the names list from a failed account check; that list may be null, which
	 * showRecommendNames tests for.
	 */
	private ArrayList<String> recommendNames = new ArrayList<String>(); 
	private EditText accountEditText;
	private EditText newPwdEditText;
	private EditText surePwdEditText;
	private TextView newPwdTilteText;
	private TextView surePwdTitleText;
	private TextView newPwdTipText;
	private TextView accountTitleText;
	private TextView accountTipText;
	private CheckBox showPwdBox;
	private Button accountClearBtn;
	private Button newPwdClearBtn;
	private Button surePwdClearBtn;
	private TextView showPwdTextView;
	private Button hidePwdRegisterBtn;
	private Button showPwdRegisterBtn;
	private CheckBox protocalBox;
	private TextView protocalText;
	private DropDownBuilder dropDownBuilder;
	private View surePwdView;
	private View showPwdBoxView;
	/**
	 * Set only in onProtocolError, and read by the LOAD_NEXT_OVER case for its tips text.
	 */
	private AccountCheckResponse accountCheckResponse;
	/**
	 * Becomes true only in showToBand; finish() uses it to decide whether to set a result code.
	 */
	private boolean isRegist = false;
	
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
		
		// All three input rows use the same child ids, so each lookup is scoped to its row
		// container; an activity-wide lookup would return the first row's widgets every time.
		accountClearBtn = (Button)accountView.findViewById(ResourceUtil.getId(this, "flsdkk_base_edit_clear"));
		accountEditText = (EditText)accountView.findViewById(ResourceUtil.getId(this, "flsdk_base_edit"));
		
		
		View newPwdView = findViewById("flsdk_register_new_pwd_lay");
		newPwdClearBtn = (Button)newPwdView.findViewById(ResourceUtil.getId(this, "flsdkk_base_edit_clear"));
		newPwdEditText = (EditText)newPwdView.findViewById(ResourceUtil.getId(this, "flsdk_base_edit"));
		
		
		
		surePwdView = findViewById("flsdk_register_sure_pwd_lay");
		surePwdClearBtn = (Button)surePwdView.findViewById(ResourceUtil.getId(this, "flsdkk_base_edit_clear"));
		surePwdEditText = (EditText)surePwdView.findViewById(ResourceUtil.getId(this, "flsdk_base_edit"));
		
		
		showPwdBox = (CheckBox)findViewById("flsdk_login_pwd_checkbox");
		
		showPwdTextView = (TextView)findViewById("flsdk_login_rember_text");
		
		hidePwdRegisterBtn = (Button)findViewById("flsdk_register_single_btn");
		
		protocalBox = (CheckBox)findViewById("flsdk_register_protocal_checkbox");
		protocalText =(TextView)findViewById("flsdk_register_protocal_text");
		
		showPwdTextView.setText("显示密码");
		
		protocalText.setText(Html.fromHtml("我已阅读并同意<font color='#d5bf00'>《青木互娱—服务条款》</font>"));
		protocalText.setOnClickListener(protocalListener);
	
		showPwdBox.setChecked(false);
		
		accountClearBtn.setOnClickListener(accountClearClickListener);
		newPwdClearBtn.setOnClickListener(newPwdClearClickListener);
		surePwdClearBtn.setOnClickListener(surePwdClearClickListener);
		
		// Both password fields start masked; showPwdOrNot later switches only the first field
		// between masked and visible text.
		newPwdEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD |InputType.TYPE_CLASS_TEXT);
		surePwdEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD |InputType.TYPE_CLASS_TEXT);
		
		hidePwdRegisterBtn.setText("立即设置");
	
		
		accountTipText = (TextView)findViewById("flsdk_register_account_tip");
		newPwdTipText = (TextView)findViewById("flsdk_register_new_pwd_tip");
		
		showPwdBoxView = findViewById("flsdk_register_pwd_check_lay");
		
		accountEditText.setHint("请输入帐号");
		newPwdEditText.setHint("请输入密码");
		surePwdEditText.setHint("请再次输入密码");
		
		// The account field uses the listener that toggles the tip and also starts an account
		// check on blur.
		accountEditText.setOnFocusChangeListener(accountPortFocusListener);
		newPwdEditText.setOnFocusChangeListener(newPwdFocusListener);
		surePwdEditText.setOnFocusChangeListener(surePwdFocusListener);
	}
	
	@Override
	protected void initData() {
		super.initData();
		
		
		titleCenterText.setText("设置账号");
		
	}
	
	
	/**
	 * Both click handlers have the public void (View) shape that a layout onClick attribute needs.
	 */
	public void checkboxClick(View view ){
		showPwdOrNot();
	}
	
	public void sureClick(View view ){
		register();
	}
	
	
	/**
	 * When checked, the confirmation row is hidden and the password shows as plain text, so
	 * register() skips the match test. When unchecked, the row and the masking come back.
	 */
	private void showPwdOrNot(){
		if(showPwdBox.isChecked()){
			surePwdView.setVisibility(View.GONE);
			hidePwdRegisterBtn.setVisibility(View.VISIBLE);
			newPwdEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD |InputType.TYPE_CLASS_TEXT);
		}else{
			surePwdView.setVisibility(View.VISIBLE);
			newPwdEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD |InputType.TYPE_CLASS_TEXT);
		}
	}
	
	/**
	 * Checks run in a fixed order: agreement box, account format, password format, then the
	 * confirmation match only while the confirmation row is in use. The first failure shows a
	 * toast and no request is sent. For example, with the box unchecked the agreement toast
	 * appears even if every field is empty.
	 */
	private void register(){
		String newPwd = getTextValue(newPwdEditText);
		if(protocalBox.isChecked()){
			if(!ToolsUtil.checkAccount(getTextValue(accountEditText))){
				TipToast.getToast(this).show("输入的帐号不合法");
			}else if(!ToolsUtil.checkPassword(newPwd)){
				TipToast.getToast(this).show("输入的密码不合法");
			}else{
				if(!showPwdBox.isChecked()){
					// Exact string equality; a confirmation that differs only in trailing spaces
					// still fails unless getTextValue trims.
					if(!newPwd.equals(getTextValue(surePwdEditText))){
						TipToast.getToast(this).show("输入的两次密码不一致");
					}else{
						requestQuickLoginRegister();
					}
				}else{
					requestQuickLoginRegister();
				}
				
			}
			
		}else{
			TipToast.getToast(this).show("注册时请先阅读并同意青木互娱条款");
		}
	}
	
	private OnClickListener protocalListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			IntentUtil.forwardToActivity(HideBandActivity.this, ProtocalActivity.class);
		}
	};
	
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
	 * Starts an account check when focus leaves, without changing the tip text.
	 */
	private View.OnFocusChangeListener accountLandFocusListener = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(!hasFocus){
				requestNickNames();
			}
			
		}
	};
	
	/**
	 * The account tip is visible only while the field has focus. Leaving the field sends a check
	 * with the text as it is at that moment and shows the loading indicator.
	 */
	private View.OnFocusChangeListener accountPortFocusListener = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus){

				accountTipText.setVisibility(View.VISIBLE);
			}else{

				accountTipText.setVisibility(View.GONE);

				requestNickNames();
				
			}
		}
	};

	
	/**
	 * Shows the password tip only while this field has focus.
	 */
	private View.OnFocusChangeListener newPwdFocusListener = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus){
				newPwdTipText.setVisibility(View.VISIBLE);
				showPwdBoxView.setVisibility(View.GONE);
			}else{
				newPwdTipText.setVisibility(View.GONE);
				showPwdBoxView.setVisibility(View.GONE);
			}
		}
	};
	
	private View.OnFocusChangeListener surePwdFocusListener = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus){
				showPwdBoxView.setVisibility(View.GONE);
			}else{
				showPwdBoxView.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Builds a new engine, request and response for each call. The local accountCheckResponse
	 * shadows the field, which is filled only later by onProtocolError. The outcome returns
	 * through onResult or onProtocolError, which tell the request kinds apart by response type.
	 */
	private void requestNickNames() {
		showLoading();
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		DataCollection mDataCollection = new DataCollection(this);
		AccountCheckRequest request = new AccountCheckRequest(mDataCollection, getTextValue(accountEditText));
		request.setmUrl("https://app.sdkhost.example/flucenter/member");
		mDataEngine.setmRequest(request);
		AccountCheckResponse accountCheckResponse = new AccountCheckResponse(mDataCollection);
		mDataEngine.setmResponse(accountCheckResponse);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}



	/**
	 * Sends the current account and password texts. The local registResponse shadows the field,
	 * and onResult fills the field from the returned data.
	 */
	private void requestQuickLoginRegister(){
		showLoading();
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		DataCollection mDataCollection = new DataCollection(this);
		QuickLoginRegisterRequest request = new QuickLoginRegisterRequest(mDataCollection, getTextValue(accountEditText),getTextValue(newPwdEditText));
		request.setmUrl("https://app.sdkhost.example/gamesdk/portal01");
		mDataEngine.setmRequest(request);
		QuickLoginRegisterResponse registResponse = new QuickLoginRegisterResponse(mDataCollection);
		mDataEngine.setmResponse(registResponse);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResult(ResponseData aData) {
		// On success, properties are saved before the message is posted. A successful account
		// check only leads to hideLoading through LOAD_NAMES_OVER.
		if(aData instanceof QuickLoginRegisterResponse){
			registResponse = (QuickLoginRegisterResponse)aData;
			registResponse.savePropertiesInfo();
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_ALL_OVER);
		}else if (aData instanceof AccountCheckResponse){
			AccountCheckResponse accountResponse = (AccountCheckResponse)aData;
			accountResponse.savePropertiesInfo();
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_NAMES_OVER);
		}
	}
	
	
	@Override
	public void onProtocolError(ResponseData aData) {
		super.onProtocolError(aData);
		// A protocol error on the account check is how recommended names arrive. Other protocol
		// errors are handled only by the base class.
		if(aData instanceof AccountCheckResponse){
			accountCheckResponse = (AccountCheckResponse)aData;
			
			recommendNames = accountCheckResponse.getmNames();
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_NEXT_OVER);
		}

	}


	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		
		// Code 0 counts as success. The credentials saved are read from the fields when the
		// message is handled, not when the request was sent. The activity finishes whatever the
		// code is.
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_ALL_OVER:
			registResponse.savePropertiesInfo();
			if(registResponse.code==0){
				PreferenceUtil.savePwd(this, getTextValue(accountEditText), getTextValue(newPwdEditText));
			}
			finish();
			break;
			
		// Shows the server's tips text, then the drop-down of recommended names if there are any.
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_NEXT_OVER:
			TipToast.getToast(this).show(accountCheckResponse.tips);
			showRecommendNames();
			
			break;
			
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_NAMES_OVER:
			hideLoading();
			break;
		}
		
	}
	
	/**
	 * 显示下拉框
	 */
	private void showRecommendNames(){
		// Does nothing when the list is null or empty. The popup's y offset is minus 36dp
		// converted to pixels, which lifts it 36dp up from the anchor's bottom edge so it overlaps
		// the field. The field background is then swapped for the drop-down style.
		if(recommendNames!=null&&!recommendNames.isEmpty()){
			dropDownBuilder = DropDownBuilder.getInstance(this);
			dropDownBuilder.getRegisterPopWindow(recommendNames,accountEditText).showAsDropDown(accountEditText, 0, -AppUtil.dip2px(this,36));
			accountEditText.setBackgroundResource(ResourceUtil.getDrawableId(this, "flsdk_drop_account_edit_bg"));
		}
	}
	
	
	private void showToBand(){
		// Set before the dialog opens, so that finish() from either button reports
		// RESULT_CODE_BANG to the caller.
		isRegist = true;
		final AlertBuilder aBuilder = new AlertBuilder(this);
		aBuilder.setMessage("设置成功！您的帐号安全系数较低， 是否立即绑定邮箱/手机？");
		aBuilder.setOkButtonText(" ");
		aBuilder.setOkButtonListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The OK button opens the binding screen before this activity finishes. Cancel
				// only dismisses the dialog and finishes.
				IntentUtil.forwardToBandAccount(HideBandActivity.this);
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
	
	@Override
	public void finish() {
		// setResult has to run before super.finish() for the result to reach the caller. The
		// drop-down is dismissed afterwards so its popup does not outlive this activity's window.
		if(isRegist){
			setResult(KeyUtil.RESULT_CODE_BANG);
		}
		super.finish();
		if(dropDownBuilder!=null){
			dropDownBuilder.dismiss();
		}
	}
}
