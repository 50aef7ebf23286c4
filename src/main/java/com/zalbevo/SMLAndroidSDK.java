package com.zalbevo;

import android.content.Context;

import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

/**
 * What Unity calls. Each job builds its runnable with the game's activity as ctx and runs it on
 * that activity's UI thread; results reach Unity through UnityPlayer.UnitySendMessage.
 */
public class SMLAndroidSDK {
    static boolean mDKLoginStates;
    static MiAccountInfo mMiAccountInfo;

    public static void ndEnterPlatform(String gameObject, String messageName) {
        Context ctx = UnityPlayer.currentActivity;
        UnityPlayer.currentActivity.runOnUiThread(new SMLAndroidSDK$4(ctx, gameObject, messageName));
    }

    public static void ndUniPayAsyn(String serial, String productId, String productName, String productPrice, String count, String payDescription, String gameObject, String messageName) {
        Context ctx = UnityPlayer.currentActivity;
        UnityPlayer.currentActivity.runOnUiThread(new SMLAndroidSDK$5(serial, productId, productName, productPrice, count, payDescription, ctx, gameObject, messageName));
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

    public static void dkAccountManager(String gameObject, String messageName) {
        Context ctx = UnityPlayer.currentActivity;
        UnityPlayer.currentActivity.runOnUiThread(new SMLAndroidSDK$40(ctx, gameObject, messageName));
    }

    public static void dkUniPayForCoin(String productPrice, String payDescription) {
        Context ctx = UnityPlayer.currentActivity;
        UnityPlayer.currentActivity.runOnUiThread(new SMLAndroidSDK$42(ctx, productPrice, payDescription));
    }
}
