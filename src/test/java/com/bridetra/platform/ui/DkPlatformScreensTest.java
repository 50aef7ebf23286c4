/*
 * Drives the platform's login, register, phone-binding, forgotten-password, licence and
 * dk_login_bd screens under Robolectric, with StubServerRule's server answering the platform's
 * requests. Assertions look at toasts, started intents and DkPlatform's login state. setUp runs
 * initPlatform from DkTestSupport and caches the singleton. Each screen is reached by clicking an
 * id and then launching, with startNext, the intent the previous activity queued. openLogin,
 * openRegister and openBindPhone build on one another, so registration and binding always pass
 * through the login screen first. Server replies are asynchronous, so tests wait on conditions
 * with waitFor instead of asserting right after a click.
 */
package com.bridetra.platform.ui;

import static com.bridetra.platform.DkTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridetra.platform.DkErrorCode;
import com.bridetra.platform.DkPlatform;
import com.bridetra.platform.util.PreferenceHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BridetraHandler;
import stubserver.StubServerRule;

@RunWith(RobolectricTestRunner.class)
public class DkPlatformScreensTest {
    @Rule
    public final StubServerRule stub = new StubServerRule();
    private DkPlatform platform;

    @Before
    public void setUp() throws Exception {
        initPlatform();
        platform = DkPlatform.getInstance();
    }

    /**
     * dkLogin, given the game activity and a listener from DkTestSupport, queues the login
     * activity's intent. startNext launches that intent and returns the screen.
     */
    private DKLoginActivity openLogin() throws Exception {
        platform.dkLogin(game, loginListener());
        return startNext(game);
    }

    /**
     * Reaches the register screen through the login screen's button, so it receives the same
     * extras the login screen sets.
     */
    private DKRegisterActivity openRegister() throws Exception {
        DKLoginActivity login = openLogin();
        click(login, "dk_btn_register");
        return startNext(login);
    }

    /**
     * Fills both fields and submits without touching the agreement box. A caller that expects the
     * request to reach the server must tick dk_user_checkbox_register first.
     */
    private void register(DKRegisterActivity screen, String name, String password) {
        type(screen, "dk_account_input_edit_register", name);
        type(screen, "dk_pwd_input_edit_register", password);
        click(screen, "dk_btn_register_comm");
    }

    @Test
    public void registerFromTheLoginScreenThenOfferToBindAPhone() throws Exception {
        DKLoginActivity login = openLogin();
        click(login, "dk_btn_register");
        // peekNextStartedActivity leaves the intent queued, so startNext below can still launch
        // it.
        Intent open = shadowOf(login).peekNextStartedActivity();
        // With nobody logged in, the login screen opens register with flag 2 and an empty userid.
        assertEquals(2, open.getIntExtra("flag", -1));
        assertEquals("", open.getStringExtra("userid"));
        DKRegisterActivity screen = startNext(login);
        ((CheckBox) view(screen, "dk_user_checkbox_register")).setChecked(true);
        register(screen, "newplayer", "secret1");
        // Registration is answered asynchronously; a newly started activity shows the reply has
        // been handled.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DKReqBindPhoneActivity.class.getName(), next.getComponent().getClassName());
        // After success the new account is already logged in, and its uid is what the bind-phone
        // screen receives.
        assertEquals(platform.dkGetLoginUid(), next.getStringExtra("userid"));
        assertEquals("newplayer", platform.dkGetLoginUserName());
        assertTrue(platform.dkIsLogined());
        String uid = platform.dkGetLoginUid();
        // Wiping the stored login and signing in again with the same name and password proves the
        // server kept the account under the same uid.
        platform.dkWipeUserLoginInfo();
        login(openLogin(), "newplayer", "secret1");
        waitFor(() -> platform.dkIsLogined());
        assertEquals(uid, platform.dkGetLoginUid());
    }

    @Test
    public void registerRules() throws Exception {
        registerAccount("taken1", "secret1");
        DKRegisterActivity screen = openRegister();
        register(screen, "newplayer", "secret1");
        assertEquals("注册前请先同意《注册协议》！", ShadowToast.getTextOfLatestToast());
        ((CheckBox) view(screen, "dk_user_checkbox_register")).setChecked(true);
        register(screen, "newplayer", "123");
        assertEquals(string("dk_pwd_error"), ShadowToast.getTextOfLatestToast());
        register(screen, "13800138000", "secret1");
        assertEquals(string("dk_username_digit_11"), ShadowToast.getTextOfLatestToast());
        register(screen, "taken1", "secret1");
        // A taken name gives a toast that starts with dk_username_cover and ends with the server's
        // suggestions, here "taken101, taken12013" for "taken1".
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith(string("dk_username_cover")));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("taken101, taken12013"));
        // No activity was started, so every rejected attempt leaves the player on the register
        // screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void registerAsTheCurrentGuestSendsOnlyTheRegistration() throws Exception {
        registerAccount("first1", "secret1");
        login(openLogin(), "first1", "secret1");
        waitFor(() -> platform.dkIsLogined());
        String firstUid = platform.dkGetLoginUid();
        DKRegisterActivity screen = openRegister();
        ((CheckBox) view(screen, "dk_user_checkbox_register")).setChecked(true);
        register(screen, "second1", "secret2");
        waitFor(() -> "second1".equals(platform.dkGetLoginUserName()));
        assertNotEquals(firstUid, platform.dkGetLoginUid());
    }

    /**
     * The login screen uses different field ids from the register screen.
     */
    private void login(DKLoginActivity screen, String name, String password) {
        type(screen, "dk_account_input_edit", name);
        type(screen, "dk_pwd_input_edit", password);
        click(screen, "dk_btn_login");
    }

    /**
     * Registers and logs in binder1, then builds the bind screen directly with the uid the
     * register flow would pass. setup() takes the activity through create, start and resume.
     */
    private DKReqBindPhoneActivity openBindPhone() throws Exception {
        registerAccount("binder1", "secret1");
        login(openLogin(), "binder1", "secret1");
        waitFor(() -> platform.dkIsLogined());
        Intent intent = new Intent(game, DKReqBindPhoneActivity.class).putExtra("userid", platform.dkGetLoginUid());
        return Robolectric.buildActivity(DKReqBindPhoneActivity.class, intent).setup().get();
    }

    @Test
    public void bindAPhoneAfterRegistering() throws Exception {
        DKReqBindPhoneActivity screen = openBindPhone();
        // Clearing the list leaves only the codes that the binding itself reports.
        loginCodes.clear();
        click(screen, "dk_btn_bind_phone");
        assertEquals(View.VISIBLE, view(screen, "dk_bind_phone_view").getVisibility());
        type(screen, "dk_phone_edit", "13912345678");
        click(screen, "dk_bind_phone_get_verify_code");
        // After a code is requested the button is disabled and shows a 60-second countdown: the
        // again-label followed by "(60)".
        assertFalse(view(screen, "dk_bind_phone_get_verify_code").isEnabled());
        assertEquals(string("dk_get_verify_code_again") + "(60)",
                ((Button) view(screen, "dk_bind_phone_get_verify_code")).getText().toString());
        // The preference is filled once the code request has been handled, so by then the server's
        // inbox holds the code.
        waitFor(() -> !PreferenceHelper.getInstance(screen).getString("dk_bind_phone_verifycode_phone_number")
                .isEmpty());
        // Picks a code that always differs from the one sent: "111111" when the real code is
        // "000000", otherwise "000000".
        type(screen, "dk_ver_code_bind_phone_edit", "000000".equals(code()) ? "111111" : "000000");
        click(screen, "dk_btn_bind_commit");
        waitFor(() -> string("dk_verifycode_error").equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(platform.dkHadBindPhoneNumber(game));
        // After a wrong code the screen finishes and queues a fresh instance of itself, and the
        // test carries on in that instance.
        DKReqBindPhoneActivity again = startNext(screen);
        assertTrue(screen.isFinishing());
        click(again, "dk_btn_bind_phone");
        type(again, "dk_phone_edit", "13912345678");
        type(again, "dk_ver_code_bind_phone_edit", code());
        click(again, "dk_btn_bind_commit");
        // A successful binding reports DK_LOGIN_SUCCESS to the game's listener and keeps binder1
        // logged in with a session id.
        waitFor(() -> loginCodes.contains(DkErrorCode.DK_LOGIN_SUCCESS));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(platform.dkHadBindPhoneNumber(game));
        assertEquals("binder1", platform.dkGetLoginUserName());
        assertNotNull(platform.dkGetSessionId());
        assertTrue(again.isFinishing());
    }

    /**
     * Reads the code the stub server recorded for the number used in these tests.
     */
    private static String code() {
        return BridetraHandler.current.smsInbox.get("13912345678");
    }

    @Test
    public void bindPhoneLaterTellsTheGameLoggedIn() throws Exception {
        DKReqBindPhoneActivity screen = openBindPhone();
        loginCodes.clear();
        click(screen, "dk_btn_bind_phone_later");
        assertEquals(java.util.List.of(DkErrorCode.DK_LOGIN_SUCCESS), loginCodes);
        assertTrue(screen.isFinishing());
        assertFalse(platform.dkHadBindPhoneNumber(game));
    }

    /**
     * Opens the forgot-password dialog, fills in the name and presses its left button. Ids are
     * resolved by name through getIdentifier. The dialog is returned so the caller can check
     * whether it closed.
     */
    private Dialog askForPassword(DKLoginActivity login, String name) {
        click(login, "dk_btn_forgot_pwd");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(login.getResources().getIdentifier("dk_find_pwd_username_edit", "id",
                login.getPackageName()))).setText(name);
        dialog.findViewById(login.getResources().getIdentifier("dk_button_left", "id", login.getPackageName()))
                .performClick();
        return dialog;
    }

    @Test
    public void forgottenPasswordShowsTheHintForTheAccount() throws Exception {
        registerAccount("player1", "secret1");
        DKLoginActivity login = openLogin();
        askForPassword(login, "nobody1");
        waitFor(() -> "用户名不存在,请重新输入！".equals(ShadowToast.getTextOfLatestToast()));
        Dialog dialog = askForPassword(login, "player1");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertFalse(dialog.isShowing());
        Activity hint = startNext(login);
        assertEquals(DKFindPwdHintActivity.class, hint.getClass());
        Dialog hintDialog = ShadowDialog.getLatestDialog();
        assertEquals("请通过客服电话4000-000-000找回密码.", ((TextView) hintDialog.findViewById(
                hint.getResources().getIdentifier("dk_dialog_text", "id", hint.getPackageName()))).getText().toString());
        hintDialog.findViewById(hint.getResources().getIdentifier("dk_button_ok", "id", hint.getPackageName()))
                .performClick();
        assertTrue(hint.isFinishing());
    }

    @Test
    public void licenceOpensFromRegisterAndCloses() throws Exception {
        DKRegisterActivity register = openRegister();
        click(register, "dk_btn_agreement_licence");
        DKLicenceActivity licence = startNext(register);
        click(licence, "dk_button_ok");
        assertTrue(licence.isFinishing());
        click(register, "dk_btn_agreement_licence");
        licence = startNext(register);
        click(licence, "dk_btn_back_register_agreement");
        assertTrue(licence.isFinishing());
    }

    @Test
    public void baiduLoginAsksForTheVerifyCodeAfterAWrongPassword() throws Exception {
        // Creates the account on the stub server before the login screen opens.
        BridetraHandler.current.baiduAccounts.put("bduser", "bdpass1");
        DKLoginActivity login = openLogin();
        click(login, "dk_login_bd");
        DKLoginBdActivity screen = startNext(login);
        type(screen, "dk_account_input_edit_login_baidu", "bduser");
        type(screen, "dk_pwd_input_edit_login_baidu", "wrong");
        click(screen, "dk_btn_login");
        waitFor(() -> string("dk_bdpwd_error").equals(ShadowToast.getTextOfLatestToast()));
        type(screen, "dk_pwd_input_edit_login_baidu", "bdpass1");
        click(screen, "dk_btn_login");
        // Even the correct password is answered with a request for a verification code: the code
        // field becomes visible and the code image gets a background.
        waitFor(() -> view(screen, "dk_bd_verify_input").getVisibility() == View.VISIBLE);
        assertNotNull(((ImageView) view(screen, "dk_verifycode_img")).getBackground());
        // The progress dialog must be gone while the player is asked for the code.
        assertFalse("spinner over the code field", ShadowDialog.getLatestDialog().isShowing());
        // Uses the single code the stub server issued.
        type(screen, "dk_verify_input_login_baidu_edit", BridetraHandler.current.verifyCodes.values().iterator().next());
        click(screen, "dk_verify_input_login_baidu");
        waitFor(() -> loginCodes.contains(DkErrorCode.DK_LOGIN_SUCCESS));
        assertTrue(screen.isFinishing());
        assertTrue(platform.dkIsLogined());
        // Accounts from this login are named with a "bd_" prefix on the platform.
        assertEquals("bd_bduser", platform.dkGetLoginUserName());
    }
}
