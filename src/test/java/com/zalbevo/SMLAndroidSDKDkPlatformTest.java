/*
 * Drives bridetra login and logout through the static SMLAndroidSDK calls Unity makes: a landscape
 * init, login on the login screen, login again after the session expires, closing the login page,
 * and logout. Unlike the pay test, setUp starts logged out and only registers player1's account,
 * so every login goes through the screen. The heard helper scans every recorded Unity message
 * rather than only the last one, so a test passes whatever other messages came before or after.
 */
package com.zalbevo;

import static com.bridetra.platform.DkTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bridetra.platform.DkPlatform;
import com.bridetra.platform.DkPlatformSettings;
import com.bridetra.platform.DkProCallbackListener;
import com.bridetra.platform.ui.DKLoginActivity;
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
public class SMLAndroidSDKDkPlatformTest {
    @Rule
    public final StubServerRule stub = new StubServerRule();
    private Activity unity;

    @Before
    public void setUp() throws Exception {
        reset();
        UnityPlayer.messages.clear();
        // Starting logged out means a test has to go through the login screen to log in.
        SMLAndroidSDK.mDKLoginStates = false;
        unity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        SMLAndroidSDK.dkInit("app-1", "key-1", "secret-1", DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE, true);
        // The account that logInOnTheScreen types in must exist before any login.
        registerAccount("player1", "secret1");
    }

    private boolean heard(String message, String text) {
        // The loop works on an array copy of the list; m[0] is the game object, m[1] the method
        // and m[2] the text.
        for (String[] m : UnityPlayer.messages.toArray(new String[0][])) {
            if (m[1].equals(message) && m[2].equals(text)) {
                return true;
            }
        }
        return false;
    }

    private void logInOnTheScreen() throws Exception {
        // Takes the login activity last started from the Unity activity, so something must already
        // have opened it, such as dkLogin or an expired session.
        DKLoginActivity screen = startNext(unity);
        type(screen, "dk_account_input_edit", "player1");
        type(screen, "dk_pwd_input_edit", "secret1");
        click(screen, "dk_btn_login");
        // Returns only once the login flag is set, so callers may assert right after it.
        waitFor(() -> SMLAndroidSDK.mDKLoginStates);
    }

    @Test
    public void loginFromUnityAndAgainWhenTheSessionExpires() throws Exception {
        // The orientation given to dkInit must reach the platform's game settings.
        assertEquals(DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE,
                DkPlatform.getInstance().getGameSettings().getmOrient());
        SMLAndroidSDK.dkLogin("SDK", "OnDkLogin");
        logInOnTheScreen();
        assertTrue(heard("OnDkLogin", "0"));

        // The list is cleared so that the second heard check can only match the login made after
        // the session expired.
        UnityPlayer.messages.clear();
        DkProCallbackListener.onSessionInvalid();
        assertFalse(SMLAndroidSDK.mDKLoginStates);
        assertEquals("sessionid失效通知", ShadowToast.getTextOfLatestToast());
        logInOnTheScreen();
        assertTrue(heard("OnDkLogin", "0"));
    }

    @Test
    public void closingTheLoginPageTellsUnity() throws Exception {
        SMLAndroidSDK.dkLogin("SDK", "OnDkLogin");
        click(startNext(unity), "dk_btn_back");
        // Closing the page tells Unity "-1" and leaves the flag false.
        assertTrue(heard("OnDkLogin", "-1"));
        assertFalse(SMLAndroidSDK.mDKLoginStates);
    }

    @Test
    public void logoutFromUnity() throws Exception {
        SMLAndroidSDK.dkLogin("SDK", "OnDkLogin");
        logInOnTheScreen();
        SMLAndroidSDK.dkLogout("SDK", "OnDkLogout");
        // The main looper's pending work is run before the checks, so the logout result has
        // arrived.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SMLAndroidSDK.mDKLoginStates);
        assertTrue(heard("OnDkLogout", "0"));
        assertFalse(DkPlatform.getInstance().dkIsLogined());
    }
}
