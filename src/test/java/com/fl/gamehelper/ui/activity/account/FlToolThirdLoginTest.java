/*
 * Robolectric tests that drive the QQ and Weibo login screens against a stub game server held by
 * StubServerRule. Each test opens LoginActivity and waits until the stub has recorded the screen's
 * "member/accountrecord" request. It then clicks a login button, and for Weibo it plays the SSO
 * screen's part. Once the main-screen broadcast arrives, the test checks the token keepers,
 * UserData and the stub's account for the uuid the app stored. The Sina switch test runs its steps
 * in order on shared stored state, and its last step stops the server.
 */
package com.fl.gamehelper.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.fl.gamehelper.base.info.UserData;
import com.fl.gamehelper.ui.FlToolWait;
import com.fl.gamehelper.ui.third.qq.QQAPI;
import com.fl.gamehelper.ui.third.qq.QQTokenKeeper;
import com.fl.gamehelper.ui.third.sina.SinaTokenKeeper;
import com.fl.gamehelper.ui.util.KeyUtil;
import com.fl.gamehelper.ui.widget.TipToast;
import com.tencent.tauth.TencentOpenAPI2;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.sso.SsoAuthActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

import stubserver.FlGameServer;
import stubserver.StubServerRule;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FlToolThirdLoginTest {

    private Application app;
    @Rule
    public final StubServerRule stub = new StubServerRule();
    private StubServer server;
    private FlGameServer game;

    @Before
    public void setUp() throws Exception {
        // Cleared first so static user state left by an earlier test does not leak into this one.
        UserData.mInfoUtil = null;
        // TipToast's private static "instance" is set to null by reflection, so no toast object
        // held from an earlier test survives into this one.
        Field toast = TipToast.class.getDeclaredField("instance");
        toast.setAccessible(true);
        toast.set(null, null);
        app = RuntimeEnvironment.getApplication();
        server = stub.server;
        game = server.flGame;
    }

    private LoginActivity openLogin() throws InterruptedException {
        // setup() runs create, start and resume. Waiting for the account-record request means the
        // screen's opening call has reached the stub before any click, so later checks on
        // game.actions do not race it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        FlToolWait.until(() -> game.actions.contains("member/accountrecord"));
        return login;
    }

    /** Plays the Weibo app's part: its SSO screen answers the caller's request. */
    private static void authorizeSina(Activity caller) {
        // getNextStartedActivityForResult takes the next request off the caller's list, so each
        // call answers one request. The SSO activity is built from that exact intent, and its own
        // result code and intent are passed to receiveResult, which runs the caller's
        // onActivityResult as a real return would.
        ShadowActivity.IntentForResult sso = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(32973, sso.requestCode);
        Activity auth = Robolectric.buildActivity(SsoAuthActivity.class, sso.intent).setup().get();
        shadowOf(caller).receiveResult(sso.intent, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
    }

    /** Waits for the broadcast that sends the game to its main screen. */
    private void toGameMainScreen() throws InterruptedException {
        FlToolWait.until(() -> {
            // Scans every broadcast sent so far, because other broadcasts may arrive before the
            // one whose "msg" extra names the main screen.
            for (Intent intent : shadowOf(app).getBroadcastIntents()) {
                if ("to.game.main.screen".equals(intent.getStringExtra("msg"))) {
                    return true;
                }
            }
            return false;
        });
        // Cleared so a later wait in the same test cannot match this broadcast again.
        shadowOf(app).clearBroadcastIntents();
    }

    private FlGameServer.Account loggedIn() {
        // Joins the two sides: the stub's account is looked up under the uuid that the login
        // stored on the device.
        return game.accounts.get(UserData.getUuid(app));
    }

    @Test
    public void qqLoginStoresTheQQAccountAndTheAccountManagerShowsIt() throws Exception {
        LoginActivity login = openLogin();
        FlAccountScreensTest.click(login, "QQ登录");
        toGameMainScreen();
        assertTrue(login.isFinishing());
        assertEquals(TencentOpenAPI2.userOpenId, QQTokenKeeper.readOpenID(app));
        // The token just granted is in date; one whose time has passed is not.
        QQAPI qq = new QQAPI(login);
        assertFalse(qq.expiresInIsOutOfData(QQTokenKeeper.readExpiresin(app)));
        assertTrue(qq.expiresInIsOutOfData(System.currentTimeMillis() - 1000));
        // After a QQ login, source id "6" is held both locally and on the server's account.
        assertEquals("6", UserData.getSourceId(app));
        assertEquals("6", loggedIn().sourceid);
        assertTrue(game.actions.contains("user/initialize"));

        // A fresh manager screen reads the stored login to label the current account.
        ManagerAccountActivity manager = Robolectric.buildActivity(ManagerAccountActivity.class).setup().get();
        assertEquals("当前帐号：QQ登陆",
                ((TextView) manager.findViewById("flsdk_manager_account_name")).getText().toString());
    }

    @Test
    public void sinaLoginKeepsTheTokenNicknameAndIcon() throws Exception {
        LoginActivity login = openLogin();
        FlAccountScreensTest.click(login, "微博登录");
        // With no Weibo token kept, the Weibo button goes straight to SSO, so the SSO screen must
        // answer before the login can finish.
        authorizeSina(login);
        toGameMainScreen();
        assertTrue(login.isFinishing());
        assertEquals("2", UserData.getSourceId(app));
        FlGameServer.Account account = loggedIn();
        assertEquals("2", account.sourceid);
        assertEquals(Weibo.userScreenName, account.nickname);
        assertEquals(Weibo.userScreenName, SinaTokenKeeper.readNickName(app));
        // The icon kept on the device is the userface the server holds for the account.
        assertEquals(account.userface, SinaTokenKeeper.readNickIcon(app));
        assertTrue(SinaTokenKeeper.readAccessToken(app).isSessionValid());
    }

    @Test
    public void sinaSwitchShowsTheKeptAccountAuthorizesSwitchesAndCancels() throws Exception {
        // Keeping a token, nickname and icon before the login screen opens makes the Weibo button
        // start SinaSwitchActivity instead of SSO, as the next check asserts.
        SinaTokenKeeper.keepAccessToken(app, new Oauth2AccessToken("kept-token", "3600"));
        SinaTokenKeeper.keepNickName(app, "老用户");
        SinaTokenKeeper.keepNickIcon(app, "http://tp.sinaimg.example/pages/weibo/1.png");
        LoginActivity login = openLogin();
        FlAccountScreensTest.click(login, "微博登录");
        ShadowActivity.IntentForResult opened = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(SinaSwitchActivity.class.getName(), opened.intent.getComponent().getClassName());

        SinaSwitchActivity screen = Robolectric.buildActivity(SinaSwitchActivity.class, opened.intent).setup().get();
        assertEquals("老用户", ((TextView) screen.findViewById("flsdk_third_sina_account_name")).getText().toString());
        ImageView icon = (ImageView) screen.findViewById("flsdk_third_sina_account_icon");
        // The icon is set only after the screen's own load, so the test waits for a drawable
        // instead of checking at once.
        FlToolWait.until(() -> icon.getDrawable() != null);
        FlAccountScreensTest.click(screen, "取消");
        assertTrue(screen.isFinishing());

        // Every switch screen in this test is built from the same intent the login screen started,
        // as a reopened screen would be.
        screen = Robolectric.buildActivity(SinaSwitchActivity.class, opened.intent).setup().get();
        FlAccountScreensTest.click(screen, "授权登录");
        authorizeSina(screen);
        toGameMainScreen();
        assertEquals(KeyUtil.RESULT_CODE_SINA, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        assertEquals(Weibo.userScreenName, SinaTokenKeeper.readNickName(app));
        // Handing that result code to the login screen finishes it too.
        shadowOf(login).receiveResult(opened.intent, KeyUtil.RESULT_CODE_SINA, null);
        assertTrue(login.isFinishing());

        // The token from the first authorization is saved to prove that the switch gets a
        // different one.
        String token = SinaTokenKeeper.readAccessToken(app).getToken();
        screen = Robolectric.buildActivity(SinaSwitchActivity.class, opened.intent).setup().get();
        FlAccountScreensTest.click(screen, "切换帐号");
        // Switching clears the kept token to an empty string before the new SSO request.
        assertEquals("", SinaTokenKeeper.readAccessToken(app).getToken());
        authorizeSina(screen);
        toGameMainScreen();
        assertNotEquals(token, SinaTokenKeeper.readAccessToken(app).getToken());
        assertEquals("2", loggedIn().sourceid);

        // The server gone, still at the address the setting names: the screen says so and stays.
        String base = System.getProperty("sdk.server");
        server.stop();
        // Put back after stop so the app still sends its request to the stopped server's address,
        // and the request fails to connect.
        System.setProperty("sdk.server", base);
        SinaSwitchActivity failed = Robolectric.buildActivity(SinaSwitchActivity.class, opened.intent).setup().get();
        FlAccountScreensTest.click(failed, "授权登录");
        authorizeSina(failed);
        FlToolWait.until(() -> "网络连接失败，请检查网络".equals(FlAccountScreensTest.toast()));
        // The screen stays open after the failure toast, so the user can try again.
        assertFalse(failed.isFinishing());
    }
}
