/*
 * Stand-in for the Sina Weibo Android SDK (not to be had here): only the members the game-helper SDK calls.
 * show() answers the profile of the user the token was granted to.
 */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UsersAPI {

    private final Oauth2AccessToken token;

    public UsersAPI(Oauth2AccessToken token) {
        this.token = token;
    }

    public void show(long uid, RequestListener listener) {
        Long granted = Weibo.grants.get(token.getToken());
        if (granted == null || granted != uid || !token.isSessionValid()) {
            listener.onError(new WeiboException("invalid_access_token"));
            return;
        }
        try {
            listener.onComplete(new JSONObject()
                    .put("idstr", Long.toString(uid))
                    .put("screen_name", Weibo.userScreenName)
                    .put("gender", "m")
                    .put("profile_image_url", "http://tp.sinaimg.example/pages/weibo/" + uid + ".png")
                    .toString());
        } catch (JSONException e) {
            listener.onError(new WeiboException(e.getMessage()));
        }
    }
}
