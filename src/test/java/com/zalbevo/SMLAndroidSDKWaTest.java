package com.zalbevo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.os.Looper;
import android.os.Process;

import com.evteria.g.GameCenterService;
import com.evteria.g.sdk.IWaService;
import com.evteria.g.sdk.WaCommplatform;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** The game-centre jobs, each started by the static call Unity makes. */
@RunWith(RobolectricTestRunner.class)
public class SMLAndroidSDKWaTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        UnityPlayer.messages.clear();
        SMLAndroidSDK.mWaAccountInfo = null;
        resetPlatform();
        app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // The installed game centre answers the binding with its service
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.evteria.g", GameCenterService.class.getName()),
                Robolectric.setupService(GameCenterService.class).onBind(null));
    }

    @After
    public void tearDown() {
        GameCenterService.userSignedIn = true;
        GameCenterService.setPaid(false);
    }

    @Test
    public void waLoginKeepsTheAccountOrClearsItOnFailure() throws Exception {
        SMLAndroidSDK.waInit("1001", "app-key");
        SMLAndroidSDK.waLogin("SDK", "OnWaLogin");
        waitFor(() -> UnityPlayer.messages.size() == 1);
        assertHeard("OnWaLogin", "0");
        assertNotNull(SMLAndroidSDK.mWaAccountInfo);

        GameCenterService.userSignedIn = false;
        SMLAndroidSDK.waLogin("SDK", "OnWaLogin");
        waitFor(() -> UnityPlayer.messages.size() == 2);
        assertHeard("OnWaLogin", "-1");
        assertNull(SMLAndroidSDK.mWaAccountInfo);
    }

    @Test
    public void waLogoutClearsTheAccount() throws Exception {
        SMLAndroidSDK.waInit("1001", "app-key");
        SMLAndroidSDK.waLogin("SDK", "OnWaLogin");
        SMLAndroidSDK.waLogout("SDK", "OnWaLogout");
        waitFor(() -> UnityPlayer.messages.size() == 2);
        assertHeard("OnWaLogout", "-1");
        assertNull(SMLAndroidSDK.mWaAccountInfo);
    }

    @Test
    public void waPayShowsTheToastForTheResultCode() throws Exception {
        SMLAndroidSDK.waInit("1001", "app-key");
        SMLAndroidSDK.waUniPayOnline("6", "60 gold coins");
        waitFor(() -> "您还没有登陆，请先登陆".equals(ShadowToast.getTextOfLatestToast()));

        SMLAndroidSDK.waLogin("SDK", "OnWaLogin");
        SMLAndroidSDK.waUniPayOnline("6", "60 gold coins");
        waitFor(() -> "购买失败".equals(ShadowToast.getTextOfLatestToast()));

        GameCenterService.setPaid(true);
        SMLAndroidSDK.waUniPayOnline("6", "60 gold coins");
        waitFor(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void noGameCentreOrAFailedConnectionOffersOnlyToExit() throws Exception {
        // A game centre that refuses the app (no key)
        SMLAndroidSDK.waInit("1001", "");
        SMLAndroidSDK.waLogin("SDK", "OnWaLogin");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog refused = ShadowDialog.getLatestDialog();
        pressExit(refused);

        // No game centre installed
        ShadowProcess.clearKilledProcesses();
        resetPlatform();
        shadowOf(app).declareActionUnbindable(IWaService.DESCRIPTOR);
        SMLAndroidSDK.waInit("1001", "app-key");
        SMLAndroidSDK.waLogin("SDK", "OnWaLogin");
        waitFor(() -> ShadowDialog.getLatestDialog() != refused);
        pressExit(ShadowDialog.getLatestDialog());
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    private static void pressExit(Dialog dialog) {
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    private static void resetPlatform() throws Exception {
        Field instance = WaCommplatform.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static void assertHeard(String method, String message) {
        assertArrayEquals(new String[] {"SDK", method, message}, UnityPlayer.messages.get(UnityPlayer.messages.size() - 1));
    }

    /** Waits for the game centre's answer, which comes off the main thread, then reaches it. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("no answer in time", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
