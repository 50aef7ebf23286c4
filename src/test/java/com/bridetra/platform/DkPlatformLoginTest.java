/*
 * Drives the platform's login, logout, version-check, orientation and request-cancel paths under
 * Robolectric, against a stub server that a JUnit rule supplies. Each test starts from
 * initPlatform and the platform singleton. Helpers open the login screen, type into its fields by
 * resource name and click its buttons. Callbacks arrive asynchronously, so results are read from
 * listeners that record into lists or flags, from toasts and dialogs, after waitFor or after
 * idling the main looper. Names such as game, loginCodes, waitFor and registerAccount are not
 * declared here and come in through the static DkTestSupport import.
 */
package com.bridetra.platform;

import static com.bridetra.platform.DkTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import com.baidu.mobstat.StatService;
import com.bridetra.platform.auth.AccountManager;
import com.bridetra.platform.auth.ResultListener;
import com.bridetra.platform.entry.DkLoginStatus;
import com.bridetra.platform.entry.DkNewAppVersionInfo;
import com.bridetra.platform.ui.DKLoginActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.BridetraHandler;
import stubserver.StubServerRule;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DkPlatformLoginTest {
    /**
     * The rule wraps each test, so its server already exists when setUp reads stub.server.
     */
    @Rule
    public final StubServerRule stub = new StubServerRule();
    private StubServer server;
    private DkPlatform platform;

    @Before
    public void setUp() throws Exception {
        server = stub.server;
        // Init runs before getInstance, so the instance already holds the game's context and
        // settings, which the first test checks.
        initPlatform();
        platform = DkPlatform.getInstance();
    }

    /**
     * Starts login with the shared listener and returns the next activity that game started, which
     * callers treat as the login screen.
     */
    private DKLoginActivity openLogin() throws Exception {
        platform.dkLogin(game, loginListener());
        return startNext(game);
    }

    /**
     * Fills both fields and clicks login; any result arrives later through listeners or toasts,
     * not from this method.
     */
    private void login(DKLoginActivity screen, String name, String password) throws Exception {
        type(screen, "dk_account_input_edit", name);
        type(screen, "dk_pwd_input_edit", password);
        click(screen, "dk_btn_login");
    }

    @Test
    public void initKeepsSettingsAndContextAndGivesStatisticsTheirKey() {
        assertSame(game, platform.getApplicationContext());
        assertEquals(APP_ID, platform.getGameSettings().getmAppid());
        assertEquals("YOUR_STAT_APP_KEY", StatService.appKey);
        assertEquals(APP_ID, StatService.appChannel);
    }

    @Test
    public void loginWithNameAndPasswordTellsTheGameAndClosesTheScreen() throws Exception {
        registerAccount("player1", "secret1");
        DKLoginActivity screen = openLogin();
        login(screen, "player1", "secret1");
        // The success code reaches loginCodes asynchronously, so the screen and user checks wait
        // for it first.
        waitFor(() -> loginCodes.contains(DkErrorCode.DK_LOGIN_SUCCESS));
        assertTrue(screen.isFinishing());
        assertTrue(platform.dkIsLogined());
        assertEquals("player1", platform.dkGetLoginUserName());
    }

    @Test
    public void loginFailuresAndLeavingThePage() throws Exception {
        registerAccount("player1", "secret1");
        DKLoginActivity screen = openLogin();
        login(screen, "player1", "wrong12");
        // A wrong password is answered by the server with this toast, so the test waits for it.
        waitFor(() -> "用户名或密码错误，请重试！".equals(ShadowToast.getTextOfLatestToast()));
        // A two-character name is checked without waiting, so its rejection toast must be shown
        // synchronously from a string resource.
        login(screen, "ab", "secret1");
        assertEquals(string("dk_username_error"), ShadowToast.getTextOfLatestToast());
        assertFalse(platform.dkIsLogined());
        // Neither failure reaches the login listener; only success adds a code there.
        assertTrue(loginCodes.isEmpty());

        // A one-element array lets the lambda set the flag.
        final boolean[] destroyed = new boolean[1];
        platform.dkSetOnLoginPageDestroyedListener(() -> destroyed[0] = true);
        // Pressing back fires the page-destroyed listener and finishes the screen.
        click(screen, "dk_btn_back");
        assertTrue(destroyed[0]);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void loginStateAnswersFromTheCurrentAccountUntilWiped() throws Exception {
        registerAccount("player1", "secret1");
        login(openLogin(), "player1", "secret1");
        waitFor(() -> platform.dkIsLogined());
        String uid = platform.dkGetLoginUid();
        assertNotNull(uid);
        assertNotNull(platform.dkGetSessionId());
        assertEquals(uid, platform.dkGetMyBaseInfo(game).getUid());
        assertEquals(platform.dkGetSessionId(), platform.dkGetMyBaseInfo(game).getSessionId());
        assertEquals(DkLoginStatus.LOGINED, platform.dkGetLoginStatus(uid));
        // Status is answered per uid: only the current account's uid reads as logged in.
        assertEquals(DkLoginStatus.NOT_LOGINED, platform.dkGetLoginStatus("other"));
        assertFalse(platform.dkHadBindPhoneNumber(game));

        // Wiping clears the login flag, the uid and the base info together.
        platform.dkWipeUserLoginInfo();
        assertFalse(platform.dkIsLogined());
        assertNull(platform.dkGetLoginUid());
        assertNull(platform.dkGetMyBaseInfo(game));
    }

    @Test
    public void logoutClearsTheSessionThenTellsALateListener() throws Exception {
        registerAccount("player1", "secret1");
        login(openLogin(), "player1", "secret1");
        waitFor(() -> platform.dkIsLogined());
        final boolean[] heard = new boolean[1];
        // The logout listener is set only after dkLogout, which is the same order DkLogoutRunnable
        // uses.
        platform.dkLogout(game);
        platform.dkSetOnUserLogoutListener(() -> heard[0] = true);
        // Login state is already false before the looper runs.
        assertFalse(platform.dkIsLogined());
        // The late listener is still heard once the main looper idles, so the logout notice is
        // posted rather than sent inside dkLogout.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(heard[0]);
    }

    @Test
    public void versionUpdateShowsTheDialogAndReportsTheChoice() throws Exception {
        // With this published app the check finds an update and shows a dialog whose message
        // contains 2.0.
        BridetraHandler.current.publishApp(APP_ID, 5, "2.0", "http://update.example/app.apk", "2048", 1, "new");
        final List<Object> heard = new ArrayList<>();
        platform.dkAppVersionUpdate(game, (code, obj) -> { heard.add(code); heard.add(obj); });
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("2.0"));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button reports code 0 with 3 as the object.
        assertEquals(List.of(0, 3), heard);

        // Republished with 0 and version 1.0, the check reports code 0 with object 0 and shows the
        // no-new-version toast.
        BridetraHandler.current.publishApp(APP_ID, 0, "1.0", "http://update.example/app.apk", "2048", 1, "");
        heard.clear();
        platform.dkAppVersionUpdate(game, (code, obj) -> { heard.add(code); heard.add(obj); });
        waitFor(() -> !heard.isEmpty());
        assertEquals(List.of(0, 0), heard);
        assertEquals(string("no_new_version_prompt_update_check"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void silentVersionCheckGivesTheInfoOrTheStatus() throws Exception {
        final List<Object> heard = new ArrayList<>();
        platform.dkCheckVersionUpdate(game, (code, info) -> { heard.add(code); heard.add(info); });
        waitFor(() -> !heard.isEmpty());
        // With nothing published, the silent check reports UPDATESTATUS_APP_NOT_EXIST.
        assertEquals(DkErrorCode.UPDATESTATUS_APP_NOT_EXIST, heard.get(0));

        BridetraHandler.current.publishApp(APP_ID, 5, "2.0", "http://update.example/app.apk", "2048", 2, "new");
        heard.clear();
        platform.dkCheckVersionUpdate(game, (code, info) -> { heard.add(code); heard.add(info); });
        waitFor(() -> !heard.isEmpty());
        DkNewAppVersionInfo info = (DkNewAppVersionInfo) heard.get(1);
        assertEquals(0, heard.get(0));
        // Type, version and size come back as they were given to publishApp, here 2, 2.0 and 2048.
        assertEquals(2, info.getType());
        assertEquals("2.0", info.getApk_version());
        assertEquals("2048", info.getApk_size());

        // With the server stopped, the check fails with DK_NET_GENER_ERROR.
        server.stop();
        heard.clear();
        // The parameter is named i because Java forbids a lambda parameter named like the local
        // info above.
        platform.dkCheckVersionUpdate(game, (code, i) -> heard.add(code));
        waitFor(() -> !heard.isEmpty());
        assertEquals(DkErrorCode.DK_NET_GENER_ERROR, heard.get(0));
    }

    @Test
    public void screensFollowTheOrientation() throws Exception {
        // Orientation set after init applies to screens opened later, and each openLogin opens a
        // fresh screen.
        platform.dkSetScreenOrientation(DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, openLogin().getRequestedOrientation());
        platform.dkSetScreenOrientation(DkPlatformSettings.SCREEN_ORIENTATION_PORTRAIT);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, openLogin().getRequestedOrientation());
    }

    @Test
    public void cancelAllStopsEveryPendingRequest() throws Exception {
        registerAccount("player1", "secret1");
        final List<Integer> heard = new ArrayList<>();
        // Any callback, success or failure, makes the list non-empty.
        ResultListener listener = new ResultListener() {
            public void onSuccess(int id, Object o) {
                heard.add(id);
            }

            public void onFailure(int id, int code, String s) {
                heard.add(code);
            }
        };
        AccountManager.getService().forgetPassword(listener, "player1");
        AccountManager.getService().login(listener, "player1", "secret1", 1, "", "", "", "");
        // Both requests are queued before cancelAll, so neither callback fires and no login
        // happens.
        AccountManager.getService().cancelAll();
        // Settling twice gives any queued work two chances to run before the list is checked.
        settle();
        settle();
        assertTrue(heard.isEmpty());
        assertFalse(platform.dkIsLogined());
    }
}
