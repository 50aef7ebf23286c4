/*
 * Stand-in for the Tencent open API (tauth) SDK (not to be had here): only the members the game-helper SDK calls.
 */
package com.tencent.tauth;

import android.app.Activity;

public class TencentOpenAPI2 {

    public static void logIn(Activity activity, String openId, String scope, String appId, String target,
            String callback, String pf, String sdkInfo) {
    }
}
