/*
 * Drives the bridetra account-manager and pay screens through the static SMLAndroidSDK calls Unity
 * makes, against the server the rule starts for each test. Each test begins already logged in. It
 * then takes the activity the plugin opened from the Unity activity with startNext, and acts on
 * that activity's views by resource name. Results are read from SMLAndroidSDK.mDKLoginStates, from
 * the {object, method, text} arrays UnityPlayer records, and from the latest toast.
 */
package com.zalbevo;

import static com.bridetra.platform.DkTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.bridetra.platform.DkPlatformSettings;
import com.bridetra.platform.DkProCallbackListener;
import com.bridetra.platform.ui.ChargeCenterActivity;
import com.bridetra.platform.ui.DKLoginActivity;
import com.bridetra.platform.ui.DkAccountManagerTest;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServerRule;

@RunWith(RobolectricTestRunner.class)
public class SMLAndroidSDKDkPayTest {
    @Rule
    public final StubServerRule stub = new StubServerRule();
    private Activity unity;

    @Before
    public void setUp() throws Exception {
        reset();
        // The assertions read the last entry of UnityPlayer.messages, so the list is emptied for
        // each test.
        UnityPlayer.messages.clear();
        // The plugin starts its screens from this activity, and startNext(unity) picks up the one
        // it started.
        unity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        SMLAndroidSDK.dkInit("app-1", "key-1", "secret-1", DkPlatformSettings.SCREEN_ORIENTATION_PORTRAIT, true);
        DkAccountManagerTest.loginAs("player1", "secret1");
        // The flag is set directly rather than through the login screen, so the tests begin as a
        // logged-in player.
        SMLAndroidSDK.mDKLoginStates = true;
    }

    @Test
    public void accountManagerFromUnityAndLoggingOutThere() throws Exception {
        SMLAndroidSDK.dkAccountManager("SDK", "OnDkAccount");
        click(startNext(unity), "dk_logout_account_manager");
        assertFalse(SMLAndroidSDK.mDKLoginStates);
        // The last thing Unity heard must be the object and method passed to dkAccountManager,
        // with "0".
        assertArrayEquals(new String[] {"SDK", "OnDkAccount", "0"}, UnityPlayer.messages.get(UnityPlayer.messages.size() - 1));
    }

    @Test
    public void payFromUnityThenLeaveAndLogInAgainWhenTheSessionExpires() throws Exception {
        SMLAndroidSDK.dkUniPayForCoin("6", "60 gold coins");
        ChargeCenterActivity screen = startNext(unity);
        // The recharge page URL must carry a 32-hex-digit order id, ratio 10, amount 6 and the
        // URL-encoded description, where "60 gold coins" becomes 60%20gold%20coins.
        assertTrue(shadowOf((WebView) view(screen, "recharge_web")).getLastLoadedUrl().matches(
                ".*&orderid=[0-9a-f]{32}&ratio=10&gamebiname=%E9%87%91%E5%B8%81&amount=6&sdkversion=1.0.1&paydesc=60%20gold%20coins&.*"));
        // Pressing back leaves the recharge centre, and the plugin answers with the toast checked
        // next.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("退出充值中心通知，CP可在此处查询订单状态！", ShadowToast.getTextOfLatestToast());

        // An expired session clears the login flag and opens the login screen again, which the
        // test fills in as player1.
        DkProCallbackListener.onSessionInvalid();
        assertFalse(SMLAndroidSDK.mDKLoginStates);
        DKLoginActivity login = startNext(unity);
        type(login, "dk_account_input_edit", "player1");
        type(login, "dk_pwd_input_edit", "secret1");
        click(login, "dk_btn_login");
        // waitFor returns once the login, made against the server, has set the flag.
        waitFor(() -> SMLAndroidSDK.mDKLoginStates);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }
}
