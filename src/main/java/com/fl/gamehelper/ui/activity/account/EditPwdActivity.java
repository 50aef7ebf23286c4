/*
 * Changes the signed-in account's password. initUI finds three password rows that share one
 * included layout, masks their input and wires the clear buttons, and initData shows the stored
 * username read-only. On save, editPwd checks the old, new and confirm fields in turn and then
 * sends a ChangePasswordRequest through NetDataEngine. onResult saves the new password locally
 * when the response code is 0 and posts a message so that parserMessage shows a toast and closes
 * the screen. Ticking the show-password box reveals the new password and hides the confirm row,
 * which also removes the match check.
 */
package com.fl.gamehelper.ui.activity.account;

import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.fl.gamehelper.protocol.ucenter.ChangePasswordRequest;
import com.fl.gamehelper.protocol.ucenter.ChangePasswordResponse;
import com.fl.gamehelper.ui.activity.base.BaseActivity;
import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.fl.gamehelper.ui.util.PreferenceUtil;
import com.fl.gamehelper.ui.util.ResourceUtil;
import com.fl.gamehelper.ui.util.ToolsUtil;
import com.fl.gamehelper.ui.widget.TipToast;
import com.standard.kit.protocolbase.NetDataEngine;
import com.standard.kit.protocolbase.ResponseData;

import java.io.UnsupportedEncodingException;

/**
 * "EditPwdActivity"
 * 修改密码界面
 */
public class EditPwdActivity extends BaseActivity {

    private TextView accountTextView;
    /**
     * Holds the username and is disabled; its text is the account under which savePwd stores the
     * new password.
     */
    private EditText accountEditText;

    private TextView newPwdTextView;
    private TextView surePwdTextView;
    private TextView oldPwdTextView;

    private EditText newPwdEditText;
    private EditText surePwdEditText;
    private EditText oldPwdEditText;

    private Button oldPwdClearBtn;
    private Button newPwdClearBtn;
    private Button surePwdClearBtn;

    /**
     * Its checked state decides both how the new password is masked and whether editPwd compares
     * it with the confirm field.
     */
    private CheckBox showPwdBox;
    private TextView showPwdTextView;
    /**
     * Labelled as the save button in initUI; showPwdOrNot makes it visible when the box is
     * checked.
     */
    private Button hidePwdRegisterBtn;
    private Button showPwdRegisterBtn;
    /**
     * The confirm row is kept as a field because showPwdOrNot hides and shows it.
     */
    private View surePwdView;
    /**
     * newPwdFocusListener sets this to GONE whether focus is gained or lost.
     */
    private View showPwdView;
    /**
     * Visible only while the new-password box has focus.
     */
    private TextView pwdTipView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("flsdk_editpwd_layout");
        init();
    }

    @Override
    protected void initUI() {
        super.initUI();
        accountEditText = (EditText) findViewById("flsdk_login_account_text");
        accountTextView = (TextView) findViewById("flsdk_login_account_title");
        // 输入原密码
        View oldPwdV = findViewById("flsdk_editpwd_old_lay");
        // The three rows reuse one layout with the same ids, so each edit box and clear button is
        // looked up inside its own row.
        oldPwdEditText = (EditText) oldPwdV.findViewById(ResourceUtil.getId(
                EditPwdActivity.this, "flsdk_base_edit"));
        oldPwdClearBtn = (Button)oldPwdV.findViewById(ResourceUtil.getId(
                EditPwdActivity.this, "flsdkk_base_edit_clear"));
        // 输入新密码
        View pwdV = findViewById("flsdk_editpwd_new_lay");
        newPwdEditText = (EditText) pwdV.findViewById(ResourceUtil.getId(
                EditPwdActivity.this, "flsdk_base_edit"));
        newPwdClearBtn = (Button)pwdV.findViewById(ResourceUtil.getId(
                EditPwdActivity.this, "flsdkk_base_edit_clear"));
        // 输入确定密码
        surePwdView = findViewById("flsdk_editpwd_sure_lay");
        surePwdEditText = (EditText) surePwdView.findViewById(ResourceUtil.getId(
                EditPwdActivity.this, "flsdk_base_edit"));
        surePwdClearBtn = (Button)surePwdView.findViewById(ResourceUtil.getId(
                EditPwdActivity.this, "flsdkk_base_edit_clear"));
        // 默认明文/密文
        showPwdBox = (CheckBox) findViewById("flsdk_login_pwd_checkbox");
        showPwdTextView = (TextView) findViewById("flsdk_login_rember_text");
        hidePwdRegisterBtn = (Button) findViewById("flsdk_register_single_btn");
        showPwdView = findViewById("flsdk_editpwd_check_lay");

        pwdTipView = (TextView)findViewById("flsdk_editpwd_new_tip");

        // The confirm field gets a listener whose body is empty, so only the new-password box
        // reacts to focus.
        newPwdEditText.setOnFocusChangeListener(newPwdFocusListener);
        surePwdEditText.setOnFocusChangeListener(surePwdFocusListener);

        accountTextView.setText("帐号：");
        hidePwdRegisterBtn.setText("保  存");
        oldPwdEditText.setHint("请输入原密码");
        newPwdEditText.setHint("请输入新密码");
        surePwdEditText.setHint("请再次输入密码");
        showPwdTextView.setText("显示密码");
        // Starting unchecked matches the masked input types set below.
        showPwdBox.setChecked(false);
        accountEditText.setEnabled(false);
        //密码输入框以密文的形式显示
        oldPwdEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        newPwdEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        surePwdEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        //清空
        oldPwdClearBtn.setOnClickListener(oldPwdClearListener);
        newPwdClearBtn.setOnClickListener(newPwdClearListener);
        surePwdClearBtn.setOnClickListener(surePwdClearListener);
    }


    @Override
    protected void initData() {
        super.initData();
        titleCenterText.setText("修改密码");

        // If no properties are stored, the account field stays empty and an empty account is
        // passed to savePwd.
        PropertiesInfo _properties = PreferenceUtil.getPropertiesInfo(this);
        if (_properties != null) {
            String accountName = _properties.username;
            accountEditText.setText(accountName);
        }
    }

    public void checkboxClick(View aView) {
        showPwdOrNot();
    }

    public void sureClick(View aView) {
        editPwd();
    }

    /**
     * When checked, the confirm row is hidden, the save button is shown and the new password is
     * displayed as visible text. When unchecked, the confirm row returns and the new password is
     * masked again, but the save button is left as it is. Only the new-password field changes
     * mode; the old password stays masked.
     */
    private void showPwdOrNot(){
        if(showPwdBox.isChecked()){
            surePwdView.setVisibility(View.GONE);
            hidePwdRegisterBtn.setVisibility(View.VISIBLE);
            newPwdEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }else{
            surePwdView.setVisibility(View.VISIBLE);
            newPwdEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
    }

    /**
     * Checks run in order: the old password must be non-empty, the new one must pass
     * ToolsUtil.checkPassword, and, only while the box is unchecked, the new password must exactly
     * match the confirm field. For example, a new password that differs by one character from the
     * confirm text stops with the mismatch toast, but with the box checked the confirm text is
     * ignored.
     */
    private void editPwd(){
        String pwd = getTextValue(newPwdEditText);
        if(TextUtils.isEmpty(getTextValue(oldPwdEditText))){
            TipToast.getToast(EditPwdActivity.this).show("输入的原密码错误");
            return;
        }
        if(!ToolsUtil.checkPassword(pwd)){
            TipToast.getToast(EditPwdActivity.this).show("输入的新密码不合法");
            return;
        }
        if(!showPwdBox.isChecked()){
            if(!pwd.equals(getTextValue(surePwdEditText))){
                TipToast.getToast(EditPwdActivity.this).show("输入的两次新密码不一致");
                return;
            }
        }
        // 修改密码
        requestEditPwd();
    }

    //请求修改密码
    private void requestEditPwd(){
        showLoading();
        final NetDataEngine mDataEngine = new NetDataEngine(EditPwdActivity.this, this);
        final DataCollection mDataCollection = new DataCollection(EditPwdActivity.this);
        // Arguments are the old password and then the new one, both read fresh from the fields.
        ChangePasswordRequest mRequest = new ChangePasswordRequest(mDataCollection,
                getTextValue(oldPwdEditText), getTextValue(newPwdEditText));
        mRequest.setmUrl("https://app.ucenter.example/flucenter/member");
        mDataEngine.setmRequest(mRequest);
        ChangePasswordResponse mResponseData = new ChangePasswordResponse(mDataCollection);
        mDataEngine.setmResponse(mResponseData);
        try {
            mDataEngine.connection();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(ResponseData aData) {
        // Runs the base handling first and then reacts only to ChangePasswordResponse.
        super.onResult(aData);
        if(aData instanceof ChangePasswordResponse){
            ChangePasswordResponse _data = (ChangePasswordResponse) aData;
            // Only code 0 updates the locally saved password for this username; the message is
            // posted for any ChangePasswordResponse.
            if(_data.code == 0){
                PreferenceUtil.savePwd(this, getTextValue(accountEditText), getTextValue(newPwdEditText));
            }
            mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_ALL_OVER);
        }
    }

    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        switch (msg.what) {
            case HandlerTypeUtils.HANDLER_TYPE_LOAD_ALL_OVER:
                // The toast shows and the screen finishes whenever this message arrives, and the
                // message carries no response code.
                TipToast.getToast(this).show("密码修改成功");
                finish();
                break;
            default:
                break;

        }
    }


    /**
     * 设置首次密码输入框的焦点监听
     */
    private View.OnFocusChangeListener newPwdFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // While the new-password box has focus, the password tip is shown; when focus leaves,
            // the tip is hidden. The check row is hidden in both cases.
            if(hasFocus){
                pwdTipView.setVisibility(View.VISIBLE);
                showPwdView.setVisibility(View.GONE);
            }else{
                pwdTipView.setVisibility(View.GONE);
                showPwdView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 设置第二次密码输入框的焦点监听
     */
    private View.OnFocusChangeListener surePwdFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
        }
    };

    /**
     * 点击清空按钮
     */
    private View.OnClickListener oldPwdClearListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            oldPwdEditText.setText("");
        }
    };
    /**
     * 点击清空按钮
     */
    private View.OnClickListener newPwdClearListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            newPwdEditText.setText("");
        }
    };
    /**
     * 点击清空按钮
     */
    private View.OnClickListener surePwdClearListener = new View.OnClickListener() {

        // Clears only the confirm field, whose row may be hidden while the show-password box is
        // checked.
        @Override
        public void onClick(View v) {
            surePwdEditText.setText("");
        }
    };
}
