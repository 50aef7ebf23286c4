/*
 * Binds an email or phone number to the current account in two network steps: first a send-code
 * request, then a verify request that carries the code the user typed. The click handlers validate
 * the inputs and start each request through NetDataEngine. Responses arrive in onResult, which
 * posts a message to mHandler so that parserMessage updates the views. After a code is sent, a
 * background thread counts oneMinute down once a second, and every tick is saved to preferences so
 * that initData can resume a running countdown. A verify response saves the returned properties
 * and then either opens the account manager screen or returns a result code.
 */
package com.fl.gamehelper.ui.activity.account;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.fl.gamehelper.protocol.ucenter.SendCheckCodeRequest;
import com.fl.gamehelper.protocol.ucenter.SendCheckCodeResponse;
import com.fl.gamehelper.protocol.ucenter.VerifyCheckcodeRequest;
import com.fl.gamehelper.protocol.ucenter.VerifyCheckcodeResponse;
import com.fl.gamehelper.ui.activity.base.BaseActivity;
import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.fl.gamehelper.ui.util.IntentUtil;
import com.fl.gamehelper.ui.util.KeyUtil;
import com.fl.gamehelper.ui.util.PreferenceUtil;
import com.fl.gamehelper.ui.util.ResourceUtil;
import com.fl.gamehelper.ui.util.ToolsUtil;
import com.fl.gamehelper.ui.widget.TipToast;
import com.standard.kit.protocolbase.NetDataEngine;
import com.standard.kit.protocolbase.ResponseData;

import java.io.UnsupportedEncodingException;

/**
 * 绑定账号界面
 */
public class BandAccountActivity extends BaseActivity implements View.OnFocusChangeListener {

    /**
     * Shows the stored username and is disabled so it cannot be edited; its text is sent as the
     * account in both requests.
     */
    private EditText accountTextView;
    private TextView accountTitleText;

    /**
     * The email or phone entry; its text chooses popenType and is the number that gets bound.
     */
    private EditText bandEditText;
    private TextView bandTitleText;

    /**
     * The code typed by the user; it only has to be non-empty before the verify request is sent.
     */
    private EditText verifyEditText;
    private TextView verifyTitleText;

    private Button bandClearBtn;
    private Button verifyClearBtn;
    private Button completeButton;

    private Button verifyButton;
    private Button countDownButton;
    private LinearLayout countDownLay;
    private View countDownLine;

    /**
     * Set in onResult before HANDLER_TYPE_LOAD_ALL_OVER is posted, so that parserMessage can save
     * its properties when the message is handled.
     */
    private VerifyCheckcodeResponse verifyCheckcodeResponse;

    /**
     * Seconds left before another code can be requested, where 60 means no countdown is running.
     * The countdown thread decrements it and the handler displays and stores it, so both sides
     * share this one value.
     */
    private int oneMinute = 60;

    /**
     * 点击获取验证码
     */
    private View.OnClickListener getVerifyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            toGetVerifyCode();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("flsdk_band_layout");
        init();
    }

    @Override
    protected void initUI() {
        super.initUI();
        accountTextView = (EditText) findViewById("flsdk_login_account_text");
        accountTitleText = (TextView) findViewById("flsdk_login_account_title");
        // 输入邮箱/手机号
        View accountV = findViewById("flsdk_band_num_lay");
        // Both input rows include the same layout with the same ids, so the edit box and clear
        // button are looked up inside their own row; an activity-wide lookup would find only one
        // row's views.
        bandEditText = (EditText) accountV.findViewById(ResourceUtil.getId(
                BandAccountActivity.this, "flsdk_base_edit"));
        bandClearBtn = (Button)accountV.findViewById(ResourceUtil.getId(
                BandAccountActivity.this, "flsdkk_base_edit_clear"));
        // 输入验证码
        View verifyV = findViewById("flsdk_band_code_lay");
        verifyEditText = (EditText) verifyV.findViewById(ResourceUtil.getId(
                BandAccountActivity.this, "flsdk_base_edit"));
        verifyClearBtn = (Button)verifyV.findViewById(ResourceUtil.getId(
                BandAccountActivity.this, "flsdkk_base_edit_clear"));
        // 按钮
        countDownButton = (Button)findViewById("flsdk_verify_count_down_btn");
        completeButton = (Button)findViewById("flsdk_register_single_btn");
        // 设置文字，属性
        countDownButton.setText("获取验证码");
        accountTitleText.setText("帐号：");
        completeButton.setText("完  成");
        accountTextView.setEnabled(false);
        bandEditText.setHint("请输入邮箱或手机号");
        verifyEditText.setHint("请输入验证码");
        // 软键盘中显示完成键
        bandEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        //清空
        bandClearBtn.setOnClickListener(bandClearClickListener);
        verifyClearBtn.setOnClickListener(verifyClearClickListener);
    }


    @Override
    protected void initData() {
        super.initData();
        titleCenterText.setText("绑定帐号");

        // If no properties are stored, the account field stays empty and toGetVerifyCode refuses
        // to send a code.
        PropertiesInfo _properties = PreferenceUtil.getPropertiesInfo(this);
        if (_properties != null) {
            String accountName = _properties.username;
            accountTextView.setText(accountName);
        }
        // Reads back the value stored on each tick. For example, a stored 42 is not 60, so
        // setCountDown restarts the count from 42 with the button disabled.
        oneMinute = PreferenceUtil.getBandCountTime(this);
        // 倒计时是否在进行
        if(oneMinute != 60){
            setCountDown();
        }
    }

    /**
     * getVerifyClick and countClick both lead to toGetVerifyCode, so the first request and a
     * resend go through the same checks.
     */
    public void getVerifyClick(View aView) {
        // 获取验证码
        toGetVerifyCode();
    }

    public void sureClick(View aView) {
        // 完成绑定
        toCheckVerifyCode();
    }

    public void countClick(View aView) {
        // 重新获取验证码
        toGetVerifyCode();
    }

    /**
     * Checks the account field first and then the email/phone format; the first failed check shows
     * a toast and returns without sending a request.
     */
    private void toGetVerifyCode(){
        if(TextUtils.isEmpty(getTextValue( accountTextView))){
            TipToast.getToast(BandAccountActivity.this).show("输入的帐号错误");
            return;
        }
        String _emailOrPhone = getTextValue(bandEditText);
        if(!ToolsUtil.checkPhoneAndEmail(_emailOrPhone)){
            TipToast.getToast(BandAccountActivity.this).show("输入的邮箱/手机格式错误");
            return;
        }
        // 请求获取验证码
        requestGetVerifyCode();
    }

    /**
     * Unlike toGetVerifyCode, this does not recheck the account field, and any non-empty code
     * passes here.
     */
    private void toCheckVerifyCode(){
        String _emailOrPhone = getTextValue(bandEditText);
        if(!ToolsUtil.checkPhoneAndEmail(_emailOrPhone)){
            TipToast.getToast(BandAccountActivity.this).show("输入的邮箱/手机格式错误");
            return;
        }
        if(TextUtils.isEmpty(getTextValue(verifyEditText))){
            TipToast.getToast(BandAccountActivity.this).show("输入的验证码错误");
            return;
        }
        // 请求验证码是否正确，完成绑定
        requestCheckVerifyCode();
    }

    //请求发送验证码
    private void requestGetVerifyCode() {
        showLoading();
        // The activity is passed as the callback, so the parsed response comes back through
        // onResult.
        final NetDataEngine mDataEngine = new NetDataEngine(BandAccountActivity.this, this);
        final DataCollection mDataCollection = new DataCollection(BandAccountActivity.this);
        String bandNum = getTextValue(bandEditText);
        // Whether the number is treated as an email or a phone is derived from the entered text.
        String popenType = ToolsUtil.getPopenType( bandNum);

        PropertiesInfo pro = PreferenceUtil.getPropertiesInfo(BandAccountActivity.this);
        // The check type sent to the server is derived from the account type in the stored
        // properties.
        String checkType = ToolsUtil.getCheckType(pro.accountType);

        // Arguments are the account, the number to bind, the check type and the number's kind, in
        // that order.
        SendCheckCodeRequest mRequest = new SendCheckCodeRequest(mDataCollection, getTextValue(accountTextView),
                bandNum, checkType, popenType);
        mRequest.setmUrl("https://app.ucenter.example/flucenter/member");
        mDataEngine.setmRequest(mRequest);
        SendCheckCodeResponse mResponseData = new SendCheckCodeResponse(mDataCollection);
        mDataEngine.setmResponse(mResponseData);
        // An encoding failure is only logged; no toast is shown and no message is posted.
        try {
            mDataEngine.connection();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    //请求校验验证码，完成绑定
    private void requestCheckVerifyCode(){
        showLoading();
        final NetDataEngine mDataEngine = new NetDataEngine(BandAccountActivity.this, this);
        final DataCollection mDataCollection = new DataCollection(BandAccountActivity.this);
        // Arguments are the account, the typed code and the number to bind, in that order.
        VerifyCheckcodeRequest mRequest = new VerifyCheckcodeRequest(mDataCollection, getTextValue(accountTextView),
                getTextValue(verifyEditText), getTextValue(bandEditText));
        mRequest.setmUrl("https://app.ucenter.example/flucenter/member");

        mDataEngine.setmRequest(mRequest);
        VerifyCheckcodeResponse mResponseData = new VerifyCheckcodeResponse(mDataCollection);
        mDataEngine.setmResponse(mResponseData);
        try {
            mDataEngine.connection();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(ResponseData aData) {
        // Only routes by response type and checks no response code here; the views are touched
        // later in parserMessage through mHandler.
        if (aData instanceof SendCheckCodeResponse) {
            //发送验证码
            mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_STEP_OVER);
        }else if(aData instanceof VerifyCheckcodeResponse){
            //验证成功，绑定完成
            verifyCheckcodeResponse = (VerifyCheckcodeResponse)aData;
            mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_ALL_OVER);
        }
    }

    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        switch (msg.what) {
            case HandlerTypeUtils.HANDLER_TYPE_LOAD_STEP_OVER:
                TipToast.getToast(this).show("验证码已发送，请注意查收");
                setCountDown();
                break;
            case HandlerTypeUtils.HANDLER_TYPE_LOAD_ALL_OVER:
                TipToast.getToast(this).show("绑定成功，可用绑定的邮箱/手机号登录");
                // Stores the properties carried by the verify response before the screen closes.
                verifyCheckcodeResponse.savePropertiesInfo();
                // The intent_key_band_account extra chooses the exit: true opens
                // ManagerAccountActivity, while false or absent returns RESULT_CODE_BANG to the
                // caller. Either way this screen finishes.
                if(getIntent().getBooleanExtra("intent_key_band_account", false)){
                    IntentUtil.forwardToActivity(BandAccountActivity.this, ManagerAccountActivity.class);
                }else{
                    setResult(KeyUtil.RESULT_CODE_BANG);
                }
                finish();
                break;
            case HandlerTypeUtils.HANDLER_TYPE_COUNT_DOWN_RUNNING:
                // Each tick shows the remaining seconds and stores them; this stored value is what
                // initData later reads back.
                countDownButton.setText( oneMinute + "秒后可重新获取验证码");
                PreferenceUtil.setBandCountTime(BandAccountActivity.this, oneMinute);
                break;
            case HandlerTypeUtils.HANDLER_TYPE_COUNT_DOWN_END:
                // Resets to 60, the value initData treats as idle, and stores it so that a
                // reopened screen does not resume a finished countdown.
                oneMinute = 60;
                countDownButton.setEnabled(true);
                if(verifyButton != null){
                    verifyButton.setEnabled(true);
                }
                countDownButton.setText("重新获取验证码");
                PreferenceUtil.setBandCountTime(BandAccountActivity.this, oneMinute);
                break;
            default:
                break;
        }
    }

    // 开始验证码倒计时
    private void setCountDown(){
        if(countDownLay != null){
            countDownLay.setVisibility(View.VISIBLE);
            countDownLine.setVisibility(View.VISIBLE);
        }
        // The button stays disabled until COUNT_DOWN_END re-enables it, so no further request
        // starts from it during the count.
        countDownButton.setEnabled(false);
        if(verifyButton != null){
            verifyButton.setEnabled(false);
        }
        // Counting runs on its own thread because countDown sleeps; all UI changes come back
        // through mHandler.
        new Thread(new Runnable() {

            @Override
            public void run() {
                countDown();
            }
        }).start();
    }

    //获取验证码倒计时
    public void countDown(){
        // Each pass sleeps one second, decrements and then posts a tick. Starting from 60, the
        // ticks show 59 down to 0, and COUNT_DOWN_END follows. If the sleep is interrupted, the
        // interruption is only logged and counting goes on.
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
     * 点击清空按钮
     */
    private View.OnClickListener bandClearClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            bandEditText.setText("");
        }
    };
    /**
     * 点击清空按钮
     */
    private View.OnClickListener verifyClearClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            verifyEditText.setText("");
        }
    };

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Shows the complete button while the watched view has focus and removes it from the
        // layout when focus leaves.
        if(hasFocus){
            completeButton.setVisibility(View.VISIBLE);
        }else{
            completeButton.setVisibility(View.GONE);
        }
    }
}
