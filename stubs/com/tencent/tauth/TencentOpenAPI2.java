/*
 * Stand-in for the Tencent open API (tauth) SDK (not to be had here): only the members the game-helper SDK calls.
 * It plays the QQ account signed in on this phone: logging in grants a new access token at once and
 * answers, as the SDK's browser step does, with the broadcast "com.tencent.auth.BROWSER".
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;

import java.util.UUID;

public class TencentOpenAPI2 {

    /** The open id of the QQ user signed in on this phone. */
    public static String userOpenId = UUID.randomUUID().toString().replace("-", "").toUpperCase();

    /** How long a granted token lasts, in seconds. */
    public static final String EXPIRES_IN = "7776000";

    public static void logIn(Activity activity, String openId, String scope, String appId, String target,
            String callback, String pf, String sdkInfo) {
        String token = UUID.randomUUID().toString().replace("-", "");
        TencentOpenAPI.grant(token, userOpenId);
        Intent intent = new Intent("com.tencent.auth.BROWSER");
        intent.setPackage(activity.getPackageName());
        intent.putExtra("access_token", token);
        intent.putExtra("expires_in", EXPIRES_IN);
        activity.sendBroadcast(intent);
    }
}
