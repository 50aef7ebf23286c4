/*
 * Robolectric tests of the account manager screen. Each test inits the platform, registers and
 * logs in an account through AccountManager's service, opens the screen from the game activity and
 * drives it by resource names. The helpers build on one another: open launches the screen; getCode
 * types a phone, requests a code and types the code the handler's smsInbox holds for that phone;
 * bindPhone and changePhone chain these steps into whole flows. Checks read widget texts, the
 * latest toast and the platform's own queries, such as whether a phone is bound.
 */
package com.bridetra.platform.ui;

import static com.bridetra.platform.DkTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bridetra.platform.DkPlatform;
import com.bridetra.platform.auth.AccountManager;
import com.bridetra.platform.auth.ResultListener;
import com.bridetra.platform.model.UserAccount;
import com.bridetra.platform.storage.AccountStore;
import com.bridetra.platform.util.PreferenceHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.BridetraHandler;
import stubserver.StubServerRule;

/**
 * setUp gives each test fresh platform singletons, so login state from one test does not carry
 * into the next.
 */
@RunWith(RobolectricTestRunner.class)
public class DkAccountManagerTest {
    /**
     * JUnit applies this rule around each test; the tests read the handler's smsInbox alongside
     * it.
     */
    @Rule
    public final StubServerRule stub = new StubServerRule();
    private DkPlatform platform;

    @Before
    public void setUp() throws Exception {
        // initPlatform resets the singletons, so the getInstance call below returns the instance
        // that init configured.
        initPlatform();
        platform = DkPlatform.getInstance();
    }

    /** Registers and logs in through the platform's own service. */
    public static void loginAs(String name, String password) throws Exception {
        // registerAccount wipes the login info after registering, so this second step is what
        // leaves the platform logged in.
        registerAccount(name, password);
        login(name, password);
    }

    /**
     * Logs in through the service directly rather than through a login screen. The array holds the
     * returned object on success or the error code on failure, so a wrong password does not fail
     * here; callers check the outcome by querying the platform.
     */
    public static void login(String name, String password) throws Exception {
        final Object[] result = new Object[1];
        AccountManager.getService().login(new ResultListener() {
            public void onSuccess(int id, Object o) {
                result[0] = o;
            }

            public void onFailure(int id, int code, String s) {
                result[0] = code;
            }
        }, name, password, 1, "", "", "", "");
        waitFor(() -> result[0] != null);
    }

    /**
     * dkAccountManager starts the screen from the game activity and startNext builds it from that
     * intent, so a second call after a change gives a new screen showing the changed state.
     */
    private DKAccountManagerActivity open() throws Exception {
        platform.dkAccountManager(game);
        return startNext(game);
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView.
     */
    private static String text(DKAccountManagerActivity screen, String id) {
        return ((TextView) view(screen, id)).getText().toString();
    }

    /** Types a phone, asks for its code, and types the code the phone got once the reply is in. */
    private static void getCode(DKAccountManagerActivity screen, String phoneEdit, String button, String codeEdit,
                                String pref, String phone) throws Exception {
        type(screen, phoneEdit, phone);
        // Clearing the key first ensures the wait below sees only the value written for this
        // request, not one left over from an earlier request under the same key.
        PreferenceHelper.getInstance(screen).clearString(pref);
        click(screen, button);
        // The helper treats a non-empty value under this key as the sign that the code request has
        // been answered.
        waitFor(() -> !PreferenceHelper.getInstance(screen).getString(pref).isEmpty());
        // Types the code that the handler's inbox holds for that phone.
        type(screen, codeEdit, BridetraHandler.current.smsInbox.get(phone));
    }

    /** A code other than the one the phone got. */
    private static String wrongCode(String phone) {
        // Returns 000000 unless that is the real code, in which case it returns 111111, so the
        // result always differs from the code in the inbox.
        return "000000".equals(BridetraHandler.current.smsInbox.get(phone)) ? "111111" : "000000";
    }

    private void bindPhone(String phone) throws Exception {
        DKAccountManagerActivity screen = open();
        // The same button opens the bind form when no phone is bound, and the change form in
        // changePhone after a bind.
        click(screen, "dk_btn_bind_or_modify_phone_account_manager");
        getCode(screen, "dk_phone_edit_account_manager", "dk_bind_phone_get_verify_code_account_manager",
                "dk_verify_bind_phone_edit_account_manager", "dk_bind_phone_verifycode_phone_number", phone);
        // A successful bind closes the screen; a refused code leaves it open, and waitFor would
        // time out.
        click(screen, "dk_btn_commit_account_manager");
        waitFor(screen::isFinishing);
    }

    @Test
    public void showsTheCurrentAccount() throws Exception {
        loginAs("player1", "secret1");
        DKAccountManagerActivity screen = open();
        assertEquals("player1", text(screen, "dk_account_account_manager"));
        // No phone has been bound yet, so the phone field shows the asserted placeholder text.
        assertEquals("未绑定", text(screen, "dk_phone_account_manager"));
        assertEquals(View.VISIBLE, view(screen, "dk_btn_modify_pwd_account_manager").getVisibility());

        // Saving the stored account with login type 2 and opening a new screen shows that the
        // password button depends on the login type: type 2 hides it.
        UserAccount baidu = AccountStore.getInstance().getAccount();
        baidu.setLoginType(2);
        AccountStore.getInstance().saveAccount(baidu);
        assertEquals(View.GONE, view(open(), "dk_btn_modify_pwd_account_manager").getVisibility());
    }

    @Test
    public void bindsAPhone() throws Exception {
        loginAs("player1", "secret1");
        bindPhone("13800000001");
        // A bind is observable in three places: the success toast, the platform's bound-phone
        // query, and a newly opened screen.
        assertEquals("手机绑定成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(platform.dkHadBindPhoneNumber(game));
        assertEquals("13800000001", text(open(), "dk_phone_account_manager"));
    }

    /** Changes the bound phone to newPhone, typing the code the old phone got, or a wrong one. */
    private DKAccountManagerActivity changePhone(String oldPhone, boolean rightOldCode, String newPhone)
            throws Exception {
        DKAccountManagerActivity screen = open();
        click(screen, "dk_btn_bind_or_modify_phone_account_manager");
        // First step: the code is sent to the old phone and typed into the previous-code field.
        getCode(screen, "dk_phone_edit_account_manager_mofidy_phone",
                "dk_bind_phone_get_verify_code_account_manager_modify_phone", "dk_pre_verifycode_account_manager",
                "dk_modify_phone_verifycode_for_pre_phone_phone_number", oldPhone);
        // Overwrites the right code with one that differs, for the test where the old phone's code
        // is refused.
        if (!rightOldCode) {
            type(screen, "dk_pre_verifycode_account_manager", wrongCode(oldPhone));
        }
        click(screen, "dk_btn_next_step_account_manager_modify_phone");
        // Checked at once after the click, even when the old code is wrong, so the form for the
        // new phone opens without a reply and a wrong old code is only reported after the last
        // click.
        assertEquals(View.VISIBLE, view(screen, "dk_modify_bind_phone_account_manager").getVisibility());
        getCode(screen, "dk_phone_edit_account_manager_mofidy_phone_1",
                "dk_bind_phone_get_verify_code_account_manager_modify_phone_1", "dk_new_verifycode_account_manager",
                "dk_modify_phone_verifycode_for_new_phone_phone_number", newPhone);
        // Returns without waiting, so each caller chooses whether to wait for the screen to finish
        // or for an error toast.
        click(screen, "dk_btn_next_step_account_manager_modify_phone_1");
        return screen;
    }

    @Test
    public void changesTheBoundPhone() throws Exception {
        loginAs("player1", "secret1");
        bindPhone("13800000001");
        DKAccountManagerActivity screen = changePhone("13800000001", true, "13900000002");
        waitFor(screen::isFinishing);
        assertEquals("13900000002", text(open(), "dk_phone_account_manager"));
    }

    @Test
    public void theServerRefusesAWrongCode() throws Exception {
        loginAs("player1", "secret1");
        DKAccountManagerActivity screen = open();
        click(screen, "dk_btn_bind_or_modify_phone_account_manager");
        getCode(screen, "dk_phone_edit_account_manager", "dk_bind_phone_get_verify_code_account_manager",
                "dk_verify_bind_phone_edit_account_manager", "dk_bind_phone_verifycode_phone_number", "13800000001");
        // Replaces the real code after getCode typed it, so the commit sends a code that was never
        // issued for that phone.
        type(screen, "dk_verify_bind_phone_edit_account_manager", wrongCode("13800000001"));
        click(screen, "dk_btn_commit_account_manager");
        // The expected text is the app's own error string, read through the game activity; the
        // wait is needed because the toast follows a reply from the worker thread.
        waitFor(() -> string("dk_verifycode_error").equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertFalse(platform.dkHadBindPhoneNumber(game));

        bindPhone("13800000001");
        // The earlier refusal left the same error text as the latest toast, so it is cleared here;
        // otherwise the next wait could pass on the old toast.
        ShadowToast.reset();
        screen = changePhone("13800000001", false, "13900000002");
        waitFor(() -> string("dk_verifycode_error").equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // After the refused change, a new screen still shows the old phone.
        assertEquals("13800000001", text(open(), "dk_phone_account_manager"));
    }

    @Test
    public void changesThePassword() throws Exception {
        loginAs("player1", "secret1");
        DKAccountManagerActivity screen = open();
        click(screen, "dk_btn_modify_pwd_account_manager");
        // A wrong current password with matching new passwords passes the screen's own checks, and
        // its failure toast appears only after a reply.
        type(screen, "dk_account_manager_pre_pwd", "wrong1");
        type(screen, "dk_account_manager_new_pwd", "secret2");
        type(screen, "dk_account_manager_check_new_pwd", "secret2");
        click(screen, "dk_btn_commit_modify_pwd");
        waitFor(() -> "修改密码失败，原密码输入不正确！".equals(ShadowToast.getTextOfLatestToast()));

        // Only the old-password field is retyped; the new and confirmation fields still hold
        // secret2 from the first attempt.
        type(screen, "dk_account_manager_pre_pwd", "secret1");
        click(screen, "dk_btn_commit_modify_pwd");
        waitFor(() -> "修改密码成功!".equals(ShadowToast.getTextOfLatestToast()));
        // Wiping the login info and logging in again with the new password shows that the change
        // reached the account service.
        platform.dkWipeUserLoginInfo();
        login("player1", "secret2");
        assertEquals("player1", platform.dkGetLoginUserName());
    }

    @Test
    public void passwordRulesAreCheckedBeforeSending() throws Exception {
        loginAs("player1", "secret1");
        DKAccountManagerActivity screen = open();
        click(screen, "dk_btn_modify_pwd_account_manager");
        type(screen, "dk_account_manager_pre_pwd", "secret1");
        // A two-character new password breaks a rule; the toast is checked at once, with no
        // waitFor, so it comes from a check on the screen itself.
        type(screen, "dk_account_manager_new_pwd", "ab");
        click(screen, "dk_btn_commit_modify_pwd");
        assertEquals(string("dk_new_pwd_rule_error"), ShadowToast.getTextOfLatestToast());
        type(screen, "dk_account_manager_new_pwd", "secret2");
        // Mismatched new and confirmation passwords give their own error, which is also shown
        // without any reply.
        type(screen, "dk_account_manager_check_new_pwd", "secret3");
        click(screen, "dk_btn_commit_modify_pwd");
        assertEquals(string("dk_new_pwd_check_error"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logsOut() throws Exception {
        loginAs("player1", "secret1");
        final boolean[] heard = new boolean[1];
        // The listener is set after login, so only the logout click below can fire it.
        platform.dkSetOnUserLogoutListener(() -> heard[0] = true);
        click(open(), "dk_logout_account_manager");
        // Checked right after the click with no wait: logout notifies the listener and clears both
        // the login and the stored account on the main thread.
        assertTrue(heard[0]);
        assertFalse(platform.dkIsLogined());
        assertNull(AccountStore.getInstance().getAccount());
    }

    @Test
    public void callsCustomerService() throws Exception {
        loginAs("player1", "secret1");
        DKAccountManagerActivity screen = open();
        click(screen, "tv_kf_call_01_account_manager");
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number is taken from the text the widget shows, so the test holds no copy of it; the
        // intent uses ACTION_CALL rather than ACTION_DIAL.
        assertEquals("tel:" + text(screen, "tv_kf_call_01_account_manager"), call.getDataString());
    }
}
