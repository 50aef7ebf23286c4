/*
 * Stand-in for the Tencent open API (tauth) SDK (not to be had here): only the members the game-helper SDK calls.
 * It answers the open id of the user a token was granted to.
 */
package com.tencent.tauth;

import com.tencent.tauth.bean.OpenId;
import com.tencent.tauth.http.Callback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TencentOpenAPI {

    private static final Map<String, String> openIds = new ConcurrentHashMap<>();

    static void grant(String accessToken, String openId) {
        openIds.put(accessToken, openId);
    }

    public static void openid(String accessToken, Callback callback) {
        String openId = accessToken == null ? null : openIds.get(accessToken);
        if (openId == null) {
            callback.onFail(100016, "access token is invalid");
        } else {
            callback.onSuccess(new OpenId(openId));
        }
    }
}
