package com.zalbevo;

import android.content.Context;

import com.bridetra.platform.DkPlatform;
import com.bridetra.platform.DkPlatformSettings;
import com.evteria.g.sdk.WaCommplatform;
import com.evteria.g.sdk.entry.WaAccountInfo;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

/**
 * What Unity calls. Each job builds its runnable with the game's activity as ctx and runs it on
 * that activity's UI thread; results reach Unity through UnityPlayer.UnitySendMessage.
 */
public class SMLAndroidSDK {
    static boolean mDKLoginStates;
    static MiAccountInfo mMiAccountInfo;
    static WaAccountInfo mWaAccountInfo;

    public static void ndEnterPlatform(String gameObject, String messageName) {
        Context ctx = UnityPlayer.currentActivity;
        UnityPlayer.currentActivity.runOnUiThread(new SMLAndroidSDK$4(ctx, gameObject, messageName));
    }

    public static void ndUniPayAsyn(String serial, String productId, String productName, String productPrice, String count, String payDescription, String gameObject, String messageName) {
        Context ctx = UnityPlayer.currentActivity;
        UnityPlayer.currentActivity.runOnUiThread(new SMLAndroidSDK$5(serial, productId, productName, productPrice, count, payDescription, ctx, gameObject, messageName));
    }

    /**
     * Starts the platform SDK with the game's settings; orientation is
     * DkPlatformSettings.SCREEN_ORIENTATION_PORTRAIT (0) or SCREEN_ORIENTATION_LANDSCAPE (1).
     */
    public static void dkInit(String appId, String appKey, String appSecret, int orientation, boolean onlineGame) {
        DkPlatformSettings settings = new DkPlatformSettings(onlineGame ? DkPlatformSettings.GameCategory.ONLINE_Game
                : DkPlatformSettings.GameCategory.WEAKLINE_Game, appId, appKey, appSecret);
        settings.setmOrient(orientation);
        DkPlatform.getInstance().init(UnityPlayer.currentActivity.getApplicationContext(), settings);
    }

    public static void dkLogin(String gameObject, String messageName) {
        Context ctx = UnityPlayer.currentActivity;
        UnityPlayer.currentActivity.runOnUiThread(new SMLAndroidSDK$39(ctx, gameObject, messageName));
    }

    public static void dkLogout(String gameObject, String messageName) {
        Context ctx = UnityPlayer.currentActivity;
        UnityPlayer.currentActivity.runOnUiThread(new SMLAndroidSDK$41(ctx, gameObject, messageName));
    }

    public static void miLogin(String gameObject, String messageName) {
        Context ctx = UnityPlayer.currentActivity;
        UnityPlayer.currentActivity.runOnUiThread(new SMLAndroidSDK$44(ctx, gameObject, messageName));
    }

    public static void miLogout(String gameObject, String messageName) {
        UnityPlayer.currentActivity.runOnUiThread(new SMLAndroidSDK$45(gameObject, messageName));
    }

    public static void miUniPayOnline(String productPrice, String payDescription) {
        Context ctx = UnityPlayer.currentActivity;
        UnityPlayer.currentActivity.runOnUiThread(new SMLAndroidSDK$46(payDescription, productPrice, ctx));
    }

    /** Binds the game centre; call it once before the other wa jobs. */
    public static void waInit(String appId, String appKey) {
        WaCommplatform.getInstance().waInit(UnityPlayer.currentActivity, appId, appKey);
    }

    public static void waLogin(String gameObject, String messageName) {
        Context ctx = UnityPlayer.currentActivity;
        UnityPlayer.currentActivity.runOnUiThread(new SMLAndroidSDK$48(ctx, gameObject, messageName));
    }

    public static void waLogout(String gameObject, String messageName) {
        UnityPlayer.currentActivity.runOnUiThread(new SMLAndroidSDK$49(gameObject, messageName));
    }

    public static void waUniPayOnline(String productPrice, String payDescription) {
        Context ctx = UnityPlayer.currentActivity;
        UnityPlayer.currentActivity.runOnUiThread(new SMLAndroidSDK$50(payDescription, productPrice, ctx));
    }

    public static void dkAccountManager(String gameObject, String messageName) {
        Context ctx = UnityPlayer.currentActivity;
        UnityPlayer.currentActivity.runOnUiThread(new SMLAndroidSDK$40(ctx, gameObject, messageName));
    }

    public static void dkUniPayForCoin(String productPrice, String payDescription) {
        Context ctx = UnityPlayer.currentActivity;
        UnityPlayer.currentActivity.runOnUiThread(new SMLAndroidSDK$42(ctx, productPrice, payDescription));
    }
}
