/*
 * Offers phone binding after registration across two pages of one layout. The first page asks
 * whether to bind now. The second takes a phone number and an SMS code. Requesting a code checks
 * the phone format, disables the request button, starts a 60-second countdown on the Handler, and
 * calls preBindPhone. A successful request stores the accept time and returned number in
 * preferences, and the commit step reads them back before calling bindPhone. Back, later, the back
 * icon and a successful bind each report DK_LOGIN_SUCCESS and clear the tracked stack; a failed
 * bind replaces the screen with a fresh instance for the same user.
 */
package com.bridetra.platform.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bridetra.platform.DkErrorCode;
import com.bridetra.platform.DkProCallbackListener;
import com.bridetra.platform.auth.AccountManager;
import com.bridetra.platform.auth.ResultListener;
import com.bridetra.platform.model.UserAccount;
import com.bridetra.platform.response.TokenResponse;
import com.bridetra.platform.util.PreferenceHelper;
import com.bridetra.platform.util.ResourceUtil2;
import com.bridetra.platform.util.ToastUtil;

/**
 * userId arrives as the "userid" extra and is used only for the saved UserAccount and for
 * restarting this screen after a failed bind.
 */
public class DKReqBindPhoneActivity extends DKAsynBaseActivity implements View.OnClickListener {

    /**
     * reqBindPhoneLayout holds the question page and bindPhoneLayout holds the input page;
     * onCreate and the bind button make sure only one is visible.
     */
    private LinearLayout bindPhoneLayout;
    private LinearLayout reqBindPhoneLayout;

    private Button bindPhoneButton; // 绑定第一页按钮
    private Button bindPhoneLaterButton; // 绑定第一页的按钮

    private Button getVerifyCodeButton; // 绑定第二页的按钮
    private EditText phoneInput;
    private EditText verifyCodeInput;
    private Button commitButton; // 绑定的按钮
    private String userId = null;
    private ImageView backButton;

    private Intent intent;

    /**
     * verifyCode and phone are re-read from the inputs on each click; the bindPhone success
     * callback also reads phone to save it on the account.
     */
    private String verifyCode;
    private String phone;

    /**
     * The Handler is tied to the looper of the thread that constructs the activity, and the
     * countdown ticks run there; countdownTask keeps the latest task so that it can be cancelled.
     */
    Handler handler = new Handler();
    private Runnable countdownTask;

    @Override
    protected void onDestroy() {
        // Removing pending ticks stops the countdown from rescheduling itself and updating the
        // button after the activity is destroyed.
        handler.removeCallbacks(countdownTask);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil2.getLayoutId(this, "dk_req_bind_phone"));
        setIfPushToUserStack(true);

        intent = getIntent();
        userId = intent.getStringExtra("userid");

        // A missing or empty user id reports a server failure and clears the stack, but the method
        // does not return, so the views below are still set up.
        if (userId == null || userId.equals("")) {
            DkProCallbackListener.onLoginProcess(DkErrorCode.DK_PLATFORM_ERROR_SERVER_FAIL);
            ActivityStack.getInstance().finishAll();
        }

        bindPhoneLayout = (LinearLayout) findViewById(ResourceUtil2.getViewId(this,
                "dk_bind_phone_view"));
        reqBindPhoneLayout = (LinearLayout) findViewById(ResourceUtil2.getViewId(this,
                "dk_req_bind_phone_view"));

        // The screen always opens on the question page; the bind button switches to the input
        // page.
        reqBindPhoneLayout.setVisibility(View.VISIBLE);
        bindPhoneLayout.setVisibility(View.GONE);

        bindPhoneButton = (Button) findViewById(ResourceUtil2.getViewId(this,
                "dk_btn_bind_phone"));
        bindPhoneButton.setOnClickListener(this);

        bindPhoneLaterButton = (Button) findViewById(ResourceUtil2.getViewId(this,
                "dk_btn_bind_phone_later"));
        bindPhoneLaterButton.setOnClickListener(this);

        backButton = (ImageView) findViewById(ResourceUtil2.getViewId(this,
                "dk_btn_back_req_bind_phone"));
        backButton.setOnClickListener(this);

        getVerifyCodeButton = (Button) findViewById(ResourceUtil2.getViewId(this,
                "dk_bind_phone_get_verify_code"));
        getVerifyCodeButton.setOnClickListener(this);

        phoneInput = (EditText) findViewById(ResourceUtil2.getViewId(this, "dk_phone_edit"));
        // The phone field uses the phone keypad input type.
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);

        verifyCodeInput = (EditText) findViewById(ResourceUtil2.getViewId(this,
                "dk_ver_code_bind_phone_edit"));
        phoneInput.setBackgroundResource(ResourceUtil2.getDrawableId(this, "dk_edittext_selector"));
        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    phoneInput.setBackgroundResource(ResourceUtil2.getDrawableId(
                            DKReqBindPhoneActivity.this, "dk_edittext_selector"));
                }
            }
        });

        verifyCodeInput.setBackgroundResource(ResourceUtil2.getDrawableId(this,
                "dk_edittext_selector"));
        verifyCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    verifyCodeInput.setBackgroundResource(ResourceUtil2.getDrawableId(
                            DKReqBindPhoneActivity.this, "dk_edittext_selector"));
                }
            }
        });

        commitButton = (Button) findViewById(ResourceUtil2
                .getViewId(this, "dk_btn_bind_commit"));
        commitButton.setOnClickListener(this);

    }


    @Override
    public void onBackPressed() {
            // Leaving by back is treated as a completed login without binding: success is reported
            // and the stack is cleared before the default back handling runs.
            DkProCallbackListener.onLoginProcess(DkErrorCode.DK_LOGIN_SUCCESS);
            ActivityStack.getInstance().finishAll();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == ResourceUtil2.getViewId(this, "dk_btn_bind_phone")) {
            reqBindPhoneLayout.setVisibility(View.GONE);
            bindPhoneLayout.setVisibility(View.VISIBLE);
        } else if (id == ResourceUtil2.getViewId(this, "dk_btn_bind_phone_later")) {
            // "Later" and the back icon end the flow the same way as the system back key, but
            // without calling the default back handling.
            DkProCallbackListener.onLoginProcess(DkErrorCode.DK_LOGIN_SUCCESS);
            ActivityStack.getInstance().finishAll();
        } else if (id == ResourceUtil2.getViewId(this, "dk_btn_back_req_bind_phone")) {
            DkProCallbackListener.onLoginProcess(DkErrorCode.DK_LOGIN_SUCCESS);
            ActivityStack.getInstance().finishAll();
        } else if (id == ResourceUtil2.getViewId(this, "dk_bind_phone_get_verify_code")) {

            // The number is trimmed and has its inner spaces removed before checking, so " 123
            // 4567 8901 " becomes "12345678901". That value has 11 digits, starts with 1 and
            // parses, so it is accepted; "1234567890a" fails the parse, and anything of another
            // length or with another first character takes the else branch.
            phone = phoneInput.getText().toString().trim();
            phone = phone.replaceAll(" ", "");

            if (phone.length() == 11 && phone.startsWith("1")) {
                Exception e = null;
                try {
                    Long.parseLong(phone);
                } catch (Exception e1) {
                    e = e1;
                }
                if (e != null) {
                    ToastUtil.showToast(DKReqBindPhoneActivity.this, "请输入正确的手机号！");
                    phoneInput.setBackgroundResource(ResourceUtil2.getDrawableId(this,
                            "dk_editview_account_wrong"));
                    return;
                }

            } else {
                ToastUtil.showToast(DKReqBindPhoneActivity.this, "请输入正确的手机号！");
                phoneInput.setBackgroundResource(ResourceUtil2.getDrawableId(this,
                        "dk_editview_account_wrong"));
                return;
            }

            // 获取验证码倒计时
            getVerifyCodeButton.setEnabled(false);
            getVerifyCodeButton.setBackgroundResource(ResourceUtil2.getDrawableId(this,
                    "dk_btn_small_01_dis"));
            // The countdown starts before the server answers: posted with 60, it shows 60 down to
            // 1, one step per second, and re-enables the button on the 61st run, about 60 seconds
            // later.
            countdownTask = new CountdownTask(60);
            handler.post(countdownTask);

            AccountManager.getService().preBindPhone(phone, new ResultListener() {
                @Override
                public void onSuccess(int what, Object obj) {
                    TokenResponse tokenResponse = (TokenResponse) obj;
                    String acceptTime = tokenResponse.getAcceptTime();
                    // The value from getUserId is stored under the phone-number key; the commit
                    // step compares the typed phone against it.
                    String sendPhoneNumber = tokenResponse.getUserId();
                    PreferenceHelper.getInstance(DKReqBindPhoneActivity.this).putString(
                            "dk_bind_phone_verifycode_last_accesstime", acceptTime);
                    PreferenceHelper.getInstance(DKReqBindPhoneActivity.this).putString(
                            "dk_bind_phone_verifycode_phone_number", sendPhoneNumber);
                }

                @Override
                public void onFailure(int what, int code, String arg) {
                    // The three network codes share one message and any other code reports that
                    // the code could not be obtained; in both cases the countdown is cancelled and
                    // the button restored as if it had ended, so the user can retry at once.
                    switch (code) {
                        case DkErrorCode.DK_NET_TIME_OUT:
                        case DkErrorCode.DK_NET_DATA_ERROR:
                        case DkErrorCode.DK_NET_GENER_ERROR:
                            ToastUtil.showToast(DKReqBindPhoneActivity.this, "网络异常，请稍候重试！");
                            break;
                        default:
                            ToastUtil.showToast(DKReqBindPhoneActivity.this, "获取验证码失败！");
                            break;
                    }
                    handler.removeCallbacks(countdownTask);
                    getVerifyCodeButton.setBackgroundResource(ResourceUtil2.getDrawableId(
                            DKReqBindPhoneActivity.this, "dk_btn_small_blue_selector"));
                    getVerifyCodeButton.setText(ResourceUtil2.getStringId(
                            DKReqBindPhoneActivity.this, "dk_btn_string_get_verify_code"));
                    getVerifyCodeButton.setEnabled(true);
                }
            });

        } else if (id == ResourceUtil2.getViewId(this, "dk_btn_bind_commit")) {
            // The click is ignored when the code field has no text object.
            if (verifyCodeInput.getText() != null) {
                verifyCode = verifyCodeInput.getText().toString().trim();
            } else {
                return;
            }

            phone = phoneInput.getText().toString().trim();
            phone = phone.replaceAll(" ", "");

            // Both values are those saved by the last successful code request; lastAccessTime is
            // sent to bindPhone together with the code.
            String lastAccessTime = PreferenceHelper.getInstance(DKReqBindPhoneActivity.this).getString(
                    "dk_bind_phone_verifycode_last_accesstime");
            String savedPhoneNumber = PreferenceHelper.getInstance(DKReqBindPhoneActivity.this).getString(
                    "dk_bind_phone_verifycode_phone_number");

            // The phone number is checked again here. If the user edits it after requesting a
            // code, so that it no longer equals the saved number, the bind is refused with a
            // mismatch toast and no server call.
            if (verifyCode.equals("")) {
                ToastUtil.showToast(DKReqBindPhoneActivity.this, "请输入验证码!");
                verifyCodeInput.setBackgroundResource(ResourceUtil2.getDrawableId(this,
                        "dk_editview_account_wrong"));
                return;
            } else if (phone.equals(savedPhoneNumber) == false) { // 验证码由服务器校验
                ToastUtil.showToast(DKReqBindPhoneActivity.this, "手机号与验证码不匹配，请重新输入");
                return;
            }

            AccountManager.getService().bindPhone(phone, verifyCode, lastAccessTime, new ResultListener() {

                @Override
                public void onSuccess(int what, Object obj) {
                    // Clearing both saved values means a later commit needs a fresh successful
                    // code request.
                    PreferenceHelper.getInstance(DKReqBindPhoneActivity.this).clearString(
                            "dk_bind_phone_verifycode_last_accesstime");
                    PreferenceHelper.getInstance(DKReqBindPhoneActivity.this).clearString(
                            "dk_bind_phone_verifycode_phone_number");

                    // 成功
                    UserAccount info = new UserAccount();
                    // The saved UserAccount holds only the user id from the intent and the bound
                    // phone number.
                    info.setUserId(userId);
                    info.setPhoneNumber(phone);
                    AccountManager.getService().saveAccount(info);
                    ToastUtil.showToast(DKReqBindPhoneActivity.this, "绑定成功");

                    DkProCallbackListener.onLoginProcess(DkErrorCode.DK_LOGIN_SUCCESS);
                    ActivityStack.getInstance().finishAll();
                }

                @Override
                public void onFailure(int what, int code, String arg) {
                    String errorinfo = "";
                    switch (code) {
                        // Already-bound and wrong-code failures get their own resource messages;
                        // every other code gets a general bind-failed message.
                        case DkErrorCode.DK_HAVE_BIND:
                            errorinfo = getResources().getString(
                                    ResourceUtil2.getStringId(DKReqBindPhoneActivity.this,
                                            "dk_phonenum_had_bind"));
                            break;
                        case DkErrorCode.DK_SMS_VERIFYCODE_ERROR:
                            errorinfo = getResources().getString(
                                    ResourceUtil2.getStringId(DKReqBindPhoneActivity.this,
                                            "dk_verifycode_error"));
                            break;
                        default:
                            errorinfo = "手机绑定失败，请重试!";
                            break;
                    }
                    ToastUtil.showToast(DKReqBindPhoneActivity.this, errorinfo);

                    // On any bind failure this screen is replaced by a fresh instance for the same
                    // user, which opens on the question page with empty inputs. The saved phone
                    // and access time are not cleared here, so a later commit for the same number
                    // still passes the match check.
                    Intent intent = new Intent(DKReqBindPhoneActivity.this,
                            DKReqBindPhoneActivity.class);
                    intent.putExtra("userid", userId);
                    startActivity(intent);
                    ActivityStack.getInstance().finishActivity(DKReqBindPhoneActivity.this);
                }

            });
        }
    }

    /**
     * Each run shows the remaining seconds, decrements the count and reposts itself after 1000 ms;
     * at zero it restores the button instead of reposting, which ends the chain.
     */
    class CountdownTask implements Runnable {
        /**
         * The constructor overwrites this 60 default with its argument.
         */
        private int seconds = 60;

        public CountdownTask(int s) {
            seconds = s;
        }

        @Override
        public void run() {
            if (seconds > 0) {
                // The label is the "again" string followed by the count in brackets, such as
                // "(45)" with 45 seconds left.
                getVerifyCodeButton.setText(getResources()
                        .getString(
                                ResourceUtil2.getStringId(DKReqBindPhoneActivity.this,
                                        "dk_get_verify_code_again"))
                        + "(" + seconds + ")");
                seconds--;
                handler.postDelayed(this, 1000);
            } else {
                // Restores the same background, text and enabled state that the preBindPhone
                // failure callback restores.
                getVerifyCodeButton.setBackgroundResource(ResourceUtil2.getDrawableId(
                        DKReqBindPhoneActivity.this, "dk_btn_small_blue_selector"));
                getVerifyCodeButton.setText(ResourceUtil2.getStringId(
                        DKReqBindPhoneActivity.this, "dk_btn_string_get_verify_code"));
                getVerifyCodeButton.setEnabled(true);
            }
        }
    }
}
