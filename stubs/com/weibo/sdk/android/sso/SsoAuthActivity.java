/*
 * Stand-in for the Weibo app's single-sign-on screen (not to be had here): it grants the Weibo user
 * signed in on this phone a new access token and returns it at once, as the SSO result.
 */
package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.weibo.sdk.android.Weibo;

import java.util.UUID;

public class SsoAuthActivity extends Activity {

    /** How long a granted token lasts, in seconds. */
    public static final String EXPIRES_IN = "157679999";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String token = UUID.randomUUID().toString().replace("-", "");
        Weibo.grants.put(token, Weibo.userUid);
        Intent data = new Intent();
        data.putExtra("access_token", token);
        data.putExtra("expires_in", EXPIRES_IN);
        data.putExtra("uid", Long.toString(Weibo.userUid));
        setResult(RESULT_OK, data);
        finish();
    }
}
