/*
 * Shows the account registration screen: it reads an account and password, checks them, and asks
 * the account service to register them. A checkbox switches the password field between plain and
 * masked text. Each input's background becomes an error drawable when its check fails, and goes
 * back to the normal selector when it gains focus or passes. On success the tracked activity stack
 * is cleared, a remember-login flag is stored, and the phone binding screen is started with the
 * new user id. On failure a toast explains the error code.
 */
package com.bridetra.platform.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bridetra.platform.DkErrorCode;
import com.bridetra.platform.auth.ResultListener;
import com.bridetra.platform.model.UserAccount;
import com.bridetra.platform.util.PreferenceHelper;
import com.bridetra.platform.util.ResourceUtil2;
import com.bridetra.platform.util.ToastUtil;

/**
 * View ids are looked up by name through ResourceUtil2, both when wiring views in onCreate and
 * again in onClick, so the layout must define every id named here.
 */
public class DKRegisterActivity extends DKAsynBaseActivity implements View.OnClickListener {

    private CheckBox agreementCheckBox;
    private CheckBox showPasswordCheckBox;

    private EditText accountInput;
    private EditText passwordInput;

    private Button agreementButton;

    private Button commRegisterButton;
    private Button phoneRegisterButton;

    /**
     * account and password are copied from the inputs on each register click; the failure callback
     * reuses account to build the taken-name message.
     */
    private String account;
    private String password;
    private String userid = "";
    private String sessionid = "";

    private ImageView backButton;
    /**
     * flag comes from the launching intent's "flag" extra and is -1 when that extra is absent.
     */
    private int flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtil2.getLayoutId(this, "dk_user_register"));
        setIfPushToUserStack(true);

        backButton = (ImageView) findViewById(ResourceUtil2.getViewId(this, "dk_btn_back_register"));
        backButton.setOnClickListener(this);

        commRegisterButton = (Button) findViewById(ResourceUtil2.getViewId(this,
                "dk_btn_register_comm"));
        commRegisterButton.setOnClickListener(this);

        phoneRegisterButton = (Button) findViewById(ResourceUtil2.getViewId(this,
                "dk_btn_register_phone"));
        phoneRegisterButton.setOnClickListener(this);

        agreementCheckBox = (CheckBox) findViewById(ResourceUtil2.getViewId(this,
                "dk_user_checkbox_register"));

        showPasswordCheckBox = (CheckBox) findViewById(ResourceUtil2.getViewId(this,
                "dk_user_show_passord"));

        // Checked shows the password as plain text and unchecked masks it; the listener reads
        // passwordInput, so it must not fire before that field is set.
        showPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                            | InputType.TYPE_TEXT_VARIATION_NORMAL);
                } else {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }

            }
        });

        accountInput = (EditText) findViewById(ResourceUtil2.getViewId(this,
                "dk_account_input_edit_register"));
        passwordInput = (EditText) findViewById(ResourceUtil2.getViewId(this,
                "dk_pwd_input_edit_register"));
        // This call must stay after passwordInput is found, because changing the box's state runs
        // the listener above, which sets passwordInput's input type.
        showPasswordCheckBox.setChecked(true);

        accountInput.setBackgroundResource(ResourceUtil2.getDrawableId(this,
                "dk_edittext_selector"));
        // Focusing a field resets its background to the normal selector, which clears the error
        // drawable a failed check in onClick may have set.
        accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    accountInput.setBackgroundResource(ResourceUtil2.getDrawableId(
                            DKRegisterActivity.this, "dk_edittext_selector"));
                }
            }
        });

        passwordInput.setBackgroundResource(ResourceUtil2.getDrawableId(this,
                "dk_edittext_selector"));
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    passwordInput.setBackgroundResource(ResourceUtil2.getDrawableId(
                            DKRegisterActivity.this, "dk_edittext_selector"));
                }
            }
        });

        agreementButton = (Button) findViewById(ResourceUtil2.getViewId(this,
                "dk_btn_agreement_licence"));
        agreementButton.setOnClickListener(this);

        Intent intent = getIntent();
        flag = intent.getIntExtra("flag", -1);

        // Only flag 1 carries a user id and session id forward; for any other value, including the
        // -1 default, the empty strings stay and are still passed to quickRegister.
        if (flag == 1) {
            userid = intent.getStringExtra("userid");
            sessionid = intent.getStringExtra("sessionid");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();

        if (id == ResourceUtil2.getViewId(this, "dk_btn_back_register")) {
            finish();
        } else if (id == ResourceUtil2.getViewId(this, "dk_btn_register_comm")) {
            if (accountInput.getText() != null) {
                account = accountInput.getText().toString();
            }
            if (passwordInput.getText() != null) {
                password = passwordInput.getText().toString();
            }

            // The checks run in the order account, password, agreement, and the first failure
            // returns, so only the first bad field is marked and later fields keep their previous
            // background.
            if (!checkUsername(account)) {
                accountInput.setBackgroundResource(ResourceUtil2.getDrawableId(this,
                        "dk_editview_account_wrong"));
                return;
            } else {
                accountInput.setBackgroundResource(ResourceUtil2.getDrawableId(this,
                        "dk_edittext_selector"));
            }

            if (!checkPassword(password)) {
                passwordInput.setBackgroundResource(ResourceUtil2.getDrawableId(this,
                        "dk_editview_account_wrong"));
                return;
            } else {
                passwordInput.setBackgroundResource(ResourceUtil2.getDrawableId(this,
                        "dk_edittext_selector"));
            }

            // Registration is refused with a toast while the agreement box is unchecked.
            if (!agreementCheckBox.isChecked()) {
                ToastUtil.showToast(DKRegisterActivity.this, "注册前请先同意《注册协议》！", Toast.LENGTH_SHORT);
                return;
            }

            // Spaces are stripped only after the checks above, so the checks see the text as typed
            // while the service receives it with every space removed.
            account = account.replaceAll(" ", "");
            password = password.replaceAll(" ", "");

            // an 11-digit number starting with 1 looks like a phone number and is rejected as a username
            if (account.length() == 11 && account.startsWith("1")) {
                // The parse result is ignored and only success matters: "12345678901" parses, so
                // it is refused with a toast; "1234567890a" throws, e stays set, and registration
                // goes ahead.
                Exception e = null;
                try {
                    Long.parseLong(account);
                } catch (Exception e1) {
                    e = e1;
                }
                if (e == null) {
                    ToastUtil.showToast(DKRegisterActivity.this,
                            ResourceUtil2.getStringId(this, "dk_username_digit_11"),
                            Toast.LENGTH_SHORT);
                    return;
                }
            }
            // The progress dialog is dismissed first thing in both callbacks.
            showProgressDialog("正在注册");
            mAccountService.quickRegister(new ResultListener() {

                @Override
                public void onSuccess(int what, Object obj) {
                    DKRegisterActivity.this.dismissProgressDialog();
                    // The success result is cast to UserAccount; its user id, held in a local that
                    // hides the userid field, is the value passed to the binding screen.
                    final UserAccount info = (UserAccount) obj;
                    final String userid = info.getUserId();
                    ToastUtil.showToast(DKRegisterActivity.this, "注册成功！");
                    // The tracked stack, this screen included, is finished before
                    // DKReqBindPhoneActivity is started with the new user id.
                    ActivityStack.getInstance().finishAll();
                    PreferenceHelper.getInstance(DKRegisterActivity.this).putBoolean(
                            "dk_remember_login_state", true);
                    Intent intent = new Intent(DKRegisterActivity.this,
                            DKReqBindPhoneActivity.class);
                    intent.putExtra("userid", userid);
                    startActivity(intent);
                }

                @Override
                public void onFailure(int what, int code, String arg) {
                    DKRegisterActivity.this.dismissProgressDialog();
                    String stringInfo = "";
                    // Any code not listed falls through to the same general network message used
                    // for DK_NET_GENER_ERROR.
                    if (code == DkErrorCode.DK_NET_TIME_OUT) {
                        stringInfo = "网络超时";
                    } else if (code == DkErrorCode.DK_JSON_PARSER_ERROR) {
                        stringInfo = "数据解析异常";
                    } else if (code == DkErrorCode.DK_NET_GENER_ERROR) {
                        stringInfo = "网络异常，请稍候重试！";
                    } else if (code == DkErrorCode.DK_EXIST_USER) {
                        // For a taken name the resource text is followed by two variants of the
                        // typed account; for account "abc" it ends with "abc01, abc2013".
                        stringInfo = getResources()
                                .getString(
                                        ResourceUtil2.getStringId(DKRegisterActivity.this,
                                                "dk_username_cover")) + account + "01, " + account
                                + "2013";
                    } else {
                        stringInfo = "网络异常，请稍候重试！";
                    }
                    ToastUtil.showToast(DKRegisterActivity.this, stringInfo);
                }
            }, account, password, userid, sessionid);
        } else if (id == ResourceUtil2.getViewId(this, "dk_btn_register_phone")) {
        } else if (id == ResourceUtil2.getViewId(this, "dk_btn_agreement_licence")) {
            // Opens the licence screen on top of this one without finishing it.
            Intent intent = new Intent();
            intent.setClass(this, DKLicenceActivity.class);
            startActivity(intent);
        } else if (id == ResourceUtil2.getViewId(this, "dk_user_show_passord")) {
        }
    }
}
