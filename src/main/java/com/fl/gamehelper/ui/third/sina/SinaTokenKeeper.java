/*
 * Keeps a Weibo access token and a nick name and icon in one private preferences file. Each keep
 * method commits on its own, so a token and its nick name are written in separate steps; clear
 * wipes all of them together.
 */
package com.fl.gamehelper.ui.third.sina;

import android.content.Context;
import android.content.SharedPreferences;

import com.weibo.sdk.android.Oauth2AccessToken;

public class SinaTokenKeeper {
	private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

	public static void keepAccessToken(Context context, Oauth2AccessToken token) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// Only the token string and its expiry time are kept.
		editor.putString("token", token.getToken());
		editor.putLong("expiresTime", token.getExpiresTime());
		editor.commit();
	}

	public static Oauth2AccessToken readAccessToken(Context context) {
		Oauth2AccessToken token = new Oauth2AccessToken();
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		// When nothing was ever kept, this gives a token with an empty string and expiry 0, not
		// null.
		token.setToken(pref.getString("token", ""));
		token.setExpiresTime(pref.getLong("expiresTime", 0));
		return token;
	}

	public static void keepNickName(Context context, String nickName) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		pref.edit().putString("nickName", nickName).commit();
	}

	public static String readNickName(Context context) {
		// Empty until keepNickName runs.
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString("nickName", "");
	}

	public static void keepNickIcon(Context context, String nickIcon) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		pref.edit().putString("nickIcon", nickIcon).commit();
	}

	public static String readNickIcon(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString("nickIcon", "");
	}

	public static void clear(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		// Removes every key in this file, token and nick details alike.
		pref.edit().clear().commit();
	}
}
