/*
 * Runs one scripted session through each plugin family in turn (91, Xiaomi, game centre, bridetra)
 * and prints headings and toasts to standard output. It asserts nothing, so it fails only when a
 * step throws or when press finds no dialog. It starts its own StubServer instead of using
 * StubServerRule. Its steps answer the SDKs as the tests do, by pressing the latest dialog's
 * button and idling the main looper so posted callbacks run.
 */
package com.zalbevo;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.os.Looper;

import com.evteria.g.GameCenterService;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Unity's part: the game's activity holds a UnityPlayer as currentActivity, then the game calls the
 * plugin as Unity does. What Unity hears is printed by UnityPlayer.UnitySendMessage.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void play() throws Exception {
        StubServer server = new StubServer();
        server.start();
        try {
            // The game's activity is built first, because later steps show dialogs or start
            // activities from it.
            Robolectric.buildActivity(UnityPlayerActivity.class).setup();

            System.out.println("91 platform view, entered then left:");
            SMLAndroidSDK.ndEnterPlatform("SDK", "OnNdPlatform");
            press(AlertDialog.BUTTON_POSITIVE);

            System.out.println("91 pay:");
            SMLAndroidSDK.ndUniPayAsyn("order-1", "gold60", "60 gold", "6.0", "1", "60 gold coins", "SDK", "OnNdPay");
            // The pay result is posted to the main looper, so Unity's message is printed only when
            // idle runs it.
            idle();

            System.out.println("Xiaomi login, pay, logout:");
            SMLAndroidSDK.miLogin("SDK", "OnMiLogin");
            press(AlertDialog.BUTTON_POSITIVE);
            SMLAndroidSDK.miUniPayOnline("6", "60 gold coins");
            idle();
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            SMLAndroidSDK.miLogout("SDK", "OnMiLogout");
            idle();

            System.out.println("Game centre login, pay, logout:");
            // The installed game centre answers the binding with its service
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                    new ComponentName("com.evteria.g", GameCenterService.class.getName()),
                    Robolectric.setupService(GameCenterService.class).onBind(null));
            // Counts the messages heard so far, so the loop below can wait for two more from the
            // game centre.
            int heard = UnityPlayer.messages.size();
            SMLAndroidSDK.waInit("1001", "app-key");
            SMLAndroidSDK.waLogin("SDK", "OnWaLogin");
            SMLAndroidSDK.waUniPayOnline("6", "60 gold coins");
            // All four game-centre calls are made at once, and their answers come later. The loop
            // stops once two more messages arrive, or after five seconds, without failing if they
            // never come.
            SMLAndroidSDK.waLogout("SDK", "OnWaLogout");
            // The game centre answers off the main thread
            for (long end = System.currentTimeMillis() + 5000; UnityPlayer.messages.size() < heard + 2 && System.currentTimeMillis() < end; ) {
                Thread.sleep(10);
                idle();
            }
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());

            System.out.println("Platform SDK (bridetra) init and login:");
            SMLAndroidSDK.dkInit("app-1", "key-1", "secret-1", 0, true);
            SMLAndroidSDK.dkLogin("SDK", "OnDkLogin");
            idle();
            // getNextStartedActivity takes the activity that dkLogin started off Robolectric's
            // queue, so the pay step below reads only what it started.
            System.out.println("Opened: " + shadowOf(UnityPlayer.currentActivity).getNextStartedActivity().getComponent());

            System.out.println("Platform SDK (bridetra) pay:");
            SMLAndroidSDK.dkUniPayForCoin("6", "60 gold coins");
            idle();
            System.out.println("Opened: " + shadowOf(UnityPlayer.currentActivity).getNextStartedActivity().getComponent());
        } finally {
            // Stopped in finally, so a step that throws does not leave the server running.
            server.stop();
        }
    }

    /**
     * Clicks a button on the latest dialog and idles the looper, the same as in
     * SMLAndroidSDKPluginTest.
     */
    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
