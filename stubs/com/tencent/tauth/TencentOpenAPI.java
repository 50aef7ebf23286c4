/*
 * Stand-in for the Tencent open API (tauth) SDK (not to be had here): only the members the game-helper SDK calls.
 */
package com.tencent.tauth;

import com.tencent.tauth.http.Callback;

public class TencentOpenAPI {

    public static void openid(String accessToken, Callback callback) {
    }
}
