/*
 * Drives the account screens with Robolectric against the stub game server: login, register, guest
 * account setup, password recovery and reset, password change, phone binding and the account
 * manager. Helpers put accounts straight into the stub's account map, open screens, and wait until
 * the loading bar is hidden while the main looper is idled. They also find each screen's edit
 * field inside its row view and click views by their visible text, as a user would. Results are
 * checked against stored preferences, the server's accounts and recorded actions, the latest toast
 * and the broadcasts sent to the game. setUp resets static singletons, and tearDown zeroes each
 * opened screen's countdown.
 */
package com.fl.gamehelper.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fl.gamehelper.base.info.ScreenSet;
import com.fl.gamehelper.base.info.UserData;
import com.fl.gamehelper.base.info.UserInfo;
import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.fl.gamehelper.service.UserAccountCallback;
import com.fl.gamehelper.service.UserAccountManager;
import com.fl.gamehelper.ui.activity.base.BaseActivity;
import com.fl.gamehelper.ui.util.KeyUtil;
import com.fl.gamehelper.ui.util.PreferenceUtil;
import com.fl.gamehelper.ui.util.ResourceUtil;
import com.fl.gamehelper.ui.widget.DropDownBuilder;
import com.fl.gamehelper.ui.widget.TipToast;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.FlGameServer;
import stubserver.StubServerRule;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FlAccountScreensTest {

    private Application app;
    @Rule
    public final StubServerRule stub = new StubServerRule();
    private StubServer server;
    private FlGameServer game;
    private String base;
    /**
     * Every screen opened through open() is kept here so tearDown can stop its countdown.
     */
    private final List<Activity> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        UserData.mInfoUtil = null;
        // Sets each class's static instance to null through reflection, so the next use creates a
        // new one instead of reusing the previous test's object; the register test checks that the
        // drop-down belongs to its own screen.
        for (Class<?> singleton : new Class<?>[] {TipToast.class, DropDownBuilder.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        server = stub.server;
        game = server.flGame;
        base = stub.base;
    }

    @After
    public void tearDown() throws Exception {
        // Ends the screens' 60 s countdown threads, so that they tick into no later test
        for (Activity screen : screens) {
            // getDeclaredFields covers only the screen's own class, so only screens that declare
            // oneMinute themselves are changed.
            for (Field field : screen.getClass().getDeclaredFields()) {
                if (field.getName().equals("oneMinute")) {
                    field.setAccessible(true);
                    field.setInt(screen, 0);
                }
            }
        }
    }

    @Test
    public void loginEntersTheGameAndIsRememberedOnTheNextOpen() throws Exception {
        // No bound address and checked "0", so login goes straight into the game without asking to
        // verify.
        account("player1", "secret1", "", "0");
        logIn("player1", "secret1");

        // lastGameMsg reads the last broadcast the SDK sent to the game.
        assertEquals("to.game.main.screen", lastGameMsg());
        assertEquals("player1", PreferenceUtil.getPropertiesInfo(app).username);
        assertEquals("secret1", PreferenceUtil.getPwd(app, "player1"));
        // The background image address is built from the stub server's base address.
        assertEquals(base + "/pages/bg.png", PreferenceUtil.getBgImage(app));
        assertEquals(Arrays.asList("user/active", "member/accountrecord", "member/login", "user/initialize"),
                game.actions);

        // open rather than opened: the saved name and password are filled in later, so the wait is
        // on the field text.
        LoginActivity again = open(LoginActivity.class, null);
        await(() -> "player1".equals(text(again, "flsdk_login_account_lay")));
        assertEquals("secret1", text(again, "flsdk_login_pwd_lay"));
    }

    @Test
    public void registerChecksTheNameWhenItLosesFocusThenRegisters() throws Exception {
        account("taken", "secret1", "", "0");
        LoginActivity login = opened(LoginActivity.class);
        // click only matches shown views, so this view is clicked first to make the register label
        // findable.
        login.findViewById("flsdk_login_more_text").performClick();
        click(login, "注 册");
        RegisterActivity register = startNext(login, RegisterActivity.class);

        EditText name = edit(register, "flsdk_register_account_lay");
        // Moving focus to the password field makes the name field lose focus, and that sends the
        // name check.
        name.requestFocus();
        name.setText("taken");
        edit(register, "flsdk_register_new_pwd_lay").requestFocus();
        await(() -> "该帐号已被注册".equals(toast()));
        // The name suggestions appear in a popup list; the item at index 1 is "taken1".
        ListView names = (ListView) shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(ResourceUtil.getId(app, "flsdk_drop_builder_list"));
        assertEquals("taken1", names.getAdapter().getItem(1));
        assertSame(register, names.getContext());

        name.setText("newbie");
        typePasswords(register, "flsdk_register_new_pwd_lay", "flsdk_register_sure_pwd_lay", "secret2");
        click(register, "注 册");
        await(register::isFinishing);
        assertEquals("to.game.main.screen", lastGameMsg());
        assertEquals("newbie", PreferenceUtil.getPropertiesInfo(app).username);
        // The password is checked on the server's account, found by username.
        assertEquals("secret2", named("newbie").password);
    }

    @Test
    public void aGuestSetsItsAccountFromTheAccountManager() throws Exception {
        String guest = guestLogin();
        ManagerAccountActivity manager = opened(ManagerAccountActivity.class);
        assertEquals("当前帐号：游客", text(manager.findViewById("flsdk_manager_account_name")));
        manager.findViewById("flsdk_manager_account_set_account").performClick();
        HideBandActivity hide = startNext(manager, HideBandActivity.class);

        EditText name = edit(hide, "flsdk_register_account_lay");
        name.requestFocus();
        name.setText("guest1");
        edit(hide, "flsdk_register_new_pwd_lay").requestFocus();
        typePasswords(hide, "flsdk_register_new_pwd_lay", "flsdk_register_sure_pwd_lay", "secret3");
        // Waits for the member/check request and for the loading bar to hide, so the submit click
        // does not overlap the running check.
        await(() -> game.actions.contains("member/check") && !loading(hide));
        click(hide, "立即设置");
        await(hide::isFinishing);

        assertEquals("user/quickloginregist", game.actions.get(game.actions.size() - 1));
        // The guest's server account, found by the uuid from guestLogin, now carries the chosen
        // username.
        assertEquals("guest1", game.accounts.get(guest).username);
        assertEquals("guest1", PreferenceUtil.getPropertiesInfo(app).username);
        assertEquals("secret3", PreferenceUtil.getPwd(app, "guest1"));
    }

    @Test
    public void findPwdOffersTheBoundAddressAndSendsACode() throws Exception {
        FindPwdActivity find = sendResetCode();
        // peek leaves the intent in place, so resetPwd's startNext can still take it.
        Intent reset = shadowOf(find).peekNextStartedActivity();
        assertEquals(ResetPwdActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals("player1", reset.getStringExtra(KeyUtil.INTENT_KEY_ACCOUNT_NAME));
        assertEquals("13800138000", reset.getStringExtra(KeyUtil.INTENT_KEY_ACCOUNT_BAND_NUM));
        assertTrue(game.checkCodes.containsKey("13800138000"));
        assertEquals("验证码已发送，请注意查收。", toast());
        // The send button stays disabled while its countdown runs.
        assertFalse(find.findViewById("flsdk_register_single_btn").isEnabled());
    }

    @Test
    public void resetPwdSetsTheNewPasswordWithTheCode() throws Exception {
        FindPwdActivity find = sendResetCode();
        ResetPwdActivity reset = startNext(find, ResetPwdActivity.class);
        // The code the stub generated for the number is typed in as the user would type it.
        edit(reset, "flsdk_resetpwd_code_lay").setText(game.checkCodes.get("13800138000"));
        typePasswords(reset, "flsdk_resetpwd_new_pwd_lay", "flsdk_resetpwd_sure_pwd_lay", "newpass1");
        click(reset, "保  存");
        await(reset::isFinishing);
        assertEquals("密码重置成功", toast());
        assertEquals(KeyUtil.RESULT_CODE_RESETPWD, shadowOf(reset).getResultCode());
        // Feeds the reset screen's result back to the find screen, which finishes on
        // RESULT_CODE_RESETPWD.
        shadowOf(find).receiveResult(reset.getIntent(), shadowOf(reset).getResultCode(), null);
        assertTrue(find.isFinishing());

        // Login with the new password succeeds, so the server's password was changed.
        logIn("player1", "newpass1");
        assertEquals("player1", PreferenceUtil.getPropertiesInfo(app).username);
    }

    @Test
    public void editPwdChangesTheSavedPassword() throws Exception {
        account("player1", "secret1", "", "0");
        logIn("player1", "secret1");
        ManagerAccountActivity manager = opened(ManagerAccountActivity.class);
        manager.findViewById("flsdk_manager_account_modify_pwd").performClick();
        EditPwdActivity edit = startNext(manager, EditPwdActivity.class);

        assertEquals("player1", text(edit.findViewById("flsdk_login_account_text")));
        edit(edit, "flsdk_editpwd_old_lay").setText("secret1");
        // The checkbox switches the new-password field to a visible-password input type.
        edit.findViewById("flsdk_login_pwd_checkbox").performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                edit(edit, "flsdk_editpwd_new_lay").getInputType());
        typePasswords(edit, "flsdk_editpwd_new_lay", "flsdk_editpwd_sure_lay", "secret9");
        click(edit, "保  存");
        await(edit::isFinishing);
        assertEquals("密码修改成功", toast());
        assertEquals("secret9", PreferenceUtil.getPwd(app, "player1"));
        assertEquals("secret9", named("player1").password);
    }

    @Test
    public void bandAccountBindsAndChecksAPhone() throws Exception {
        account("player1", "secret1", "", "0");
        logIn("player1", "secret1");
        ManagerAccountActivity manager = opened(ManagerAccountActivity.class);
        manager.findViewById("flsdk_manager_account_band").performClick();
        BandAccountActivity band = startNext(manager, BandAccountActivity.class);

        edit(band, "flsdk_band_num_lay").setText("13800138000");
        click(band, "获取验证码");
        await(() -> "验证码已发送，请注意查收".equals(toast()));
        // The countdown button is disabled after a code has been sent.
        assertFalse(band.findViewById("flsdk_verify_count_down_btn").isEnabled());
        edit(band, "flsdk_band_code_lay").setText(game.checkCodes.get("13800138000"));
        click(band, "完  成");
        await(band::isFinishing);

        PropertiesInfo properties = PreferenceUtil.getPropertiesInfo(app);
        assertEquals("13800138000", properties.accountBound);
        // Binding with a correct code stores the number and sets isChecked to "1".
        assertEquals("1", properties.isChecked);
        // The band screen's result is handed to the manager, which updates the bound label and the
        // security level text.
        shadowOf(manager).receiveResult(band.getIntent(), shadowOf(band).getResultCode(), null);
        assertEquals("已绑定13800138000", text(manager.findViewById("flsdk_manager_account_band")));
        assertEquals("帐号安全级别： 高", text(manager.findViewById("flsdk_manager_account_level")));
    }

    @Test
    public void accountManagerReturnsTheAccountAndSwitchesByLoggingOut() throws Exception {
        account("player1", "secret1", "", "0");
        logIn("player1", "secret1");
        ManagerAccountActivity manager = opened(ManagerAccountActivity.class);
        assertEquals("当前帐号：player1", text(manager.findViewById("flsdk_manager_account_name")));
        assertEquals("帐号安全级别： 低", text(manager.findViewById("flsdk_manager_account_level")));
        // The set-account entry is hidden for an account that has a username.
        assertEquals(View.GONE, manager.findViewById("flsdk_manager_account_set_account").getVisibility());

        // Going back returns RESULT_CODE_LOGIN with the account's uuid, sign and username as
        // extras.
        click(manager, "返回");
        Intent result = shadowOf(manager).getResultIntent();
        assertEquals(KeyUtil.RESULT_CODE_LOGIN, shadowOf(manager).getResultCode());
        assertEquals(named("player1").uuid, result.getStringExtra("UUID"));
        assertEquals(named("player1").sign, result.getStringExtra("SIGN"));
        assertEquals("player1", result.getStringExtra("USERNAME"));

        ManagerAccountActivity again = opened(ManagerAccountActivity.class);
        again.findViewById("flsdk_manager_account_switch").performClick();
        // Presses OK in the confirmation dialog that the switch entry shows.
        ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(app, "flsdk_game_alert_builder_okbut"))
                .performClick();
        await(again::isFinishing);
        assertEquals("member/logout", game.actions.get(game.actions.size() - 1));
        assertEquals("", PreferenceUtil.getPropertiesInfo(app).username);
        assertEquals("", named("player1").sign);
        // startNext asserts that switching started the login screen.
        startNext(again, LoginActivity.class);
    }

    @Test
    public void loginShowsErrorsKeepsThePasswordOnlyWhenAskedAndReportsBack() throws Exception {
        account("player1", "secret1", "", "0");
        LoginActivity login = opened(LoginActivity.class);
        // With both fields empty, the login is refused before any request.
        click(login, "登 录");
        assertEquals("输入的帐号错误", toast());

        edit(login, "flsdk_login_account_lay").setText("player1");
        edit(login, "flsdk_login_pwd_lay").setText("wrong1");
        click(login, "登 录");
        await(() -> "密码错误".equals(toast()));
        assertFalse(login.isFinishing());

        edit(login, "flsdk_login_pwd_lay").setText("secret1");
        // Remembering is on by default, since the first test finds the password saved, so this
        // click turns it off and the password is stored as "".
        click(login, "记住密码");
        click(login, "登 录");
        await(login::isFinishing);
        assertEquals("", PreferenceUtil.getPwd(app, "player1"));

        LoginActivity again = opened(LoginActivity.class);
        // Back from the login screen sends the exit broadcast and closes it.
        click(again, "返回");
        assertEquals("msg.exit.login", lastGameMsg());
        assertTrue(again.isFinishing());
    }

    @Test
    public void loginAsksToVerifyAnUncheckedAddress() throws Exception {
        // A bound address with isChecked "0" makes login ask to verify instead of finishing.
        account("player1", "secret1", "13800138000", "0");
        LoginActivity login = opened(LoginActivity.class);
        edit(login, "flsdk_login_account_lay").setText("player1");
        edit(login, "flsdk_login_pwd_lay").setText("secret1");
        click(login, "登 录");
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertFalse(login.isFinishing());

        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(ResourceUtil.getId(app, "flsdk_game_alert_builder_okbut")).performClick();
        // OK closes the login screen and opens the bind screen with INTENT_KEY_BAND_ACCOUNT set to
        // true.
        assertTrue(login.isFinishing());
        Intent band = shadowOf(login).getNextStartedActivity();
        assertEquals(BandAccountActivity.class.getName(), band.getComponent().getClassName());
        assertTrue(band.getBooleanExtra(KeyUtil.INTENT_KEY_BAND_ACCOUNT, false));
    }

    @Test
    public void portraitLoginShowsTheRememberBoxWhileThePasswordHasFocus() throws Exception {
        // The remember box is hidden in portrait until the password field takes focus.
        ScreenSet.setIsScreenLandscape(app, false);
        LoginActivity login = opened(LoginActivity.class);
        View remember = login.findViewById("flsdk_login_pwd_check_lay");
        assertEquals(View.GONE, remember.getVisibility());
        edit(login, "flsdk_login_pwd_lay").requestFocus();
        assertEquals(View.VISIBLE, remember.getVisibility());
        login.findViewById("flsdk_login_register_btn").performClick();
        startNext(login, RegisterActivity.class);
    }

    @Test
    public void registerRulesStopBeforeAnyRequest() throws Exception {
        RegisterActivity register = opened(RegisterActivity.class);
        EditText name = edit(register, "flsdk_register_account_lay");
        // Each row holds a name, a password, its confirmation and the expected toast.
        String[][] cases = {
                {"newbie", "secret2", "secret2", "注册时请先阅读并同意星河条款"},
                {"ab", "secret2", "secret2", "输入的帐号不合法"},
                {"newbie", "12345", "12345", "输入的密码不合法"},
                {"newbie", "secret2", "secret3", "输入的两次密码不一致"},
        };
        for (int i = 0; i < cases.length; i++) {
            ((CheckBox) register.findViewById("flsdk_register_protocal_checkbox")).setChecked(i > 0);
            name.setText(cases[i][0]);
            edit(register, "flsdk_register_new_pwd_lay").setText(cases[i][1]);
            edit(register, "flsdk_register_sure_pwd_lay").setText(cases[i][2]);
            click(register, "注 册");
            assertEquals(cases[i][3], toast());
        }
        // None of the refused cases reached the server.
        assertTrue(game.actions.isEmpty());
    }

    @Test
    public void wrongCodesAndOldPasswordsAreRefused() throws Exception {
        account("player1", "secret1", "", "0");
        logIn("player1", "secret1");
        BandAccountActivity band = opened(BandAccountActivity.class);
        edit(band, "flsdk_band_num_lay").setText("13800138000");
        click(band, "获取验证码");
        await(() -> game.checkCodes.containsKey("13800138000") && !loading(band));
        // "x" never matches a generated code, so binding must fail.
        edit(band, "flsdk_band_code_lay").setText("x");
        click(band, "完  成");
        await(() -> "验证码错误".equals(toast()) && !loading(band));
        assertFalse(band.isFinishing());
        // isChecked stays "0" after the wrong code.
        assertEquals("0", PreferenceUtil.getPropertiesInfo(app).isChecked);

        EditPwdActivity edit = opened(EditPwdActivity.class);
        edit(edit, "flsdk_editpwd_old_lay").setText("wrong1");
        typePasswords(edit, "flsdk_editpwd_new_lay", "flsdk_editpwd_sure_lay", "secret9");
        click(edit, "保  存");
        await(() -> "原密码错误".equals(toast()) && !loading(edit));
        assertFalse(edit.isFinishing());
        // The stored password is unchanged after the wrong old password.
        assertEquals("secret1", PreferenceUtil.getPwd(app, "player1"));
    }

    @Test
    public void accountManagerTellsQqAndSinaAccounts() throws Exception {
        // Each pair holds a sourceid and the account name label the manager must show for it.
        String[][] kinds = {{"6", "当前帐号：QQ登陆"}, {"2", "当前帐号：新浪微博登陆"}};
        for (String[] kind : kinds) {
            PropertiesInfo properties = new PropertiesInfo(app);
            properties.sourceid = kind[0];
            UserData.putPropertiesInfo(app, properties);
            ManagerAccountActivity manager = opened(ManagerAccountActivity.class);
            assertEquals(kind[1], text(manager.findViewById("flsdk_manager_account_name")));
            // For these accounts both the password change entry and the set-account entry are
            // hidden.
            assertEquals(View.GONE, manager.findViewById("flsdk_manager_account_modify_pwd").getVisibility());
            assertEquals(View.GONE, manager.findViewById("flsdk_manager_account_set_account").getVisibility());
        }
    }

    // ---- helpers

    private FlGameServer.Account account(String name, String password, String bound, String checked) {
        FlGameServer.Account account = new FlGameServer.Account();
        // The uuid comes from the map size, so the first account is "T0" and the second "T1"; they
        // stay distinct while no account is removed.
        account.uuid = "T" + game.accounts.size();
        account.username = name;
        account.password = password;
        account.accountType = "5";
        account.accountBound = bound;
        account.isChecked = checked;
        game.accounts.put(account.uuid, account);
        return account;
    }

    /**
     * Returns the first account with that username, and fails the test if there is none.
     */
    private FlGameServer.Account named(String name) {
        for (FlGameServer.Account account : game.accounts.values()) {
            if (name.equals(account.username)) {
                return account;
            }
        }
        throw new AssertionError("no account " + name);
    }

    private String guestLogin() throws Exception {
        // An array lets the anonymous callback set a flag that await can read.
        final boolean[] done = {false};
        new UserAccountManager(app, new UserAccountCallback() {
            @Override
            public void acquireUserInfo(UserInfo info, boolean isLogin) {
                done[0] = true;
            }

            @Override
            public void errorToExit() {
            }
        }).quicklogin();
        await(() -> done[0]);
        // The guest's uuid is read from the stored properties after the callback.
        return PreferenceUtil.getPropertiesInfo(app).uuid;
    }

    private void logIn(String name, String password) throws Exception {
        LoginActivity login = opened(LoginActivity.class);
        edit(login, "flsdk_login_account_lay").setText(name);
        edit(login, "flsdk_login_pwd_lay").setText(password);
        click(login, "登 录");
        // The login screen finishes only after a successful login.
        await(login::isFinishing);
    }

    /** The find-password screen from the login screen, its code sent to the bound phone. */
    private FindPwdActivity sendResetCode() throws Exception {
        // Bound and already checked, so recovery can send a code to this number.
        account("player1", "secret1", "13800138000", "1");
        LoginActivity login = opened(LoginActivity.class);
        edit(login, "flsdk_login_account_lay").setText("player1");
        login.findViewById("flsdk_login_forget_pwd_btn").performClick();
        FindPwdActivity find = startNext(login, FindPwdActivity.class);
        EditText bound = edit(find, "flsdk_findpwd_band_edit_lay");
        // The hint shows the bound number only after the screen has fetched the account's details.
        await(() -> "请输入13800138000".contentEquals(bound.getHint()) && !loading(find));
        // Focusing the empty field fills it with the bound number.
        bound.requestFocus();
        assertEquals("13800138000", bound.getText().toString());
        click(find, "获取验证码");
        // Waits until the screen has started the reset screen, which happens after the code is
        // sent.
        await(() -> shadowOf(find).peekNextStartedActivity() != null);
        return find;
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup runs the screen through create, start and resume.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        screens.add(activity);
        return activity;
    }

    /** Opens a screen and waits for the requests it makes on opening. */
    private <T extends BaseActivity> T opened(Class<T> screen) throws Exception {
        T activity = open(screen, null);
        // Waits until the loading bar is hidden, that is, until the requests made on opening have
        // finished.
        await(() -> !loading(activity));
        return activity;
    }

    private <T extends BaseActivity> T startNext(Activity from, Class<T> screen) throws Exception {
        // getNextStartedActivity removes the intent from the queue, and the screen is then opened
        // with that intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = open(screen, intent);
        await(() -> !loading(activity));
        return activity;
    }

    private static boolean loading(BaseActivity activity) {
        return activity.findViewById("flsdk_loading_bar").getVisibility() == View.VISIBLE;
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling the main looper runs the callbacks that background requests post to it; the
            // test fails after 10 seconds.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    private static EditText edit(BaseActivity activity, String row) {
        // Each row is a container, and the actual EditText inside it has the id flsdk_base_edit.
        return (EditText) activity.findViewById(row).findViewById(ResourceUtil.getId(activity, "flsdk_base_edit"));
    }

    private static String text(BaseActivity activity, String row) {
        return edit(activity, row).getText().toString();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void typePasswords(BaseActivity activity, String row, String sureRow, String password) {
        edit(activity, row).setText(password);
        edit(activity, sureRow).setText(password);
    }

    /** Clicks the shown, clickable view that carries the text, as a user taps it. */
    static void click(Activity activity, String label) {
        // Searches the whole window, from its decor view down.
        View view = find(activity.getWindow().getDecorView(), label);
        assertNotNull(label, view);
        view.performClick();
    }

    private static View find(View view, String label) {
        // Depth-first and in child order, the first match wins; buttons and checkboxes count too,
        // since they are TextViews, but the view must be shown and clickable and its text must
        // match exactly.
        if (view instanceof TextView && view.isShown() && view.isClickable()
                && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast has been shown; otherwise the toast's view is read as a TextView.
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    private String lastGameMsg() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        String msg = null;
        for (Intent intent : sent) {
            // The last broadcast with this action wins; null is returned if none was sent.
            if ("com.fl.gamesdk.flsdk_play_game_action".equals(intent.getAction())) {
                msg = intent.getStringExtra("msg");
            }
        }
        return msg;
    }
}
