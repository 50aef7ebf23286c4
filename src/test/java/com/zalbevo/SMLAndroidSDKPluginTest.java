package com.zalbevo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.nd.commplatform.NdCommplatform;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The 91 and Xiaomi jobs, each started by the static call Unity makes. */
@RunWith(RobolectricTestRunner.class)
public class SMLAndroidSDKPluginTest {

    @Before
    public void setUp() throws Exception {
        UnityPlayer.messages.clear();
        SMLAndroidSDK.mMiAccountInfo = null;
        for (Class<?> sdk : new Class<?>[] {NdCommplatform.class, MiCommplatform.class}) {
            Field instance = sdk.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
    }

    @After
    public void tearDown() {
        MiCommplatform.setPaid(false);
    }

    @Test
    public void ndPlatformViewTellsUnityWhenLeft() {
        SMLAndroidSDK.ndEnterPlatform("SDK", "OnNdPlatform");
        assertTrue(UnityPlayer.messages.isEmpty());

        press(AlertDialog.BUTTON_POSITIVE);
        assertHeard("OnNdPlatform", "-1");
    }

    @Test
    public void ndPayTellsUnityTheResultCodeOrRefusesAtOnce() {
        SMLAndroidSDK.ndUniPayAsyn("order-1", "gold60", "60 gold", "6.0", "1", "60 gold coins", "SDK", "OnNdPay");
        assertTrue(UnityPlayer.messages.isEmpty());
        idle();
        assertHeard("OnNdPay", String.valueOf(NdCommplatform.PAY_UNPAID));

        SMLAndroidSDK.ndUniPayAsyn("order-2", "gold60", "60 gold", "6.0", "0", "no count", "SDK", "OnNdPay");
        assertHeard("OnNdPay", "-1");
    }

    @Test
    public void miLoginKeepsTheAccountOrClearsItWhenCancelled() {
        SMLAndroidSDK.miLogin("SDK", "OnMiLogin");
        press(AlertDialog.BUTTON_POSITIVE);
        assertNotNull(SMLAndroidSDK.mMiAccountInfo);
        assertHeard("OnMiLogin", "0");

        SMLAndroidSDK.miLogin("SDK", "OnMiLogin");
        press(AlertDialog.BUTTON_NEGATIVE);
        assertNull(SMLAndroidSDK.mMiAccountInfo);
        assertHeard("OnMiLogin", "-1");
    }

    @Test
    public void miLogoutClearsTheAccount() {
        SMLAndroidSDK.miLogin("SDK", "OnMiLogin");
        press(AlertDialog.BUTTON_POSITIVE);

        SMLAndroidSDK.miLogout("SDK", "OnMiLogout");
        idle();
        assertNull(SMLAndroidSDK.mMiAccountInfo);
        assertHeard("OnMiLogout", "-1");
    }

    @Test
    public void miPayShowsTheToastForTheResultCode() {
        SMLAndroidSDK.miUniPayOnline("6", "60 gold coins");
        idle();
        assertEquals("您还没有登陆，请先登陆", ShadowToast.getTextOfLatestToast());

        SMLAndroidSDK.miLogin("SDK", "OnMiLogin");
        press(AlertDialog.BUTTON_POSITIVE);
        SMLAndroidSDK.miUniPayOnline("6", "60 gold coins");
        idle();
        assertEquals("购买失败", ShadowToast.getTextOfLatestToast());

        MiCommplatform.setPaid(true);
        SMLAndroidSDK.miUniPayOnline("6", "60 gold coins");
        idle();
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
    }

    private static void assertHeard(String method, String message) {
        assertArrayEquals(new String[] {"SDK", method, message}, UnityPlayer.messages.get(UnityPlayer.messages.size() - 1));
    }

    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
