/*
 * Static helpers that keep the QQ open id, the access token and the token expiry in one
 * SharedPreferences file, each under its own key. Every write is committed synchronously, and
 * reads return an empty string or 0 when nothing is stored.
 */
package com.fl.gamehelper.ui.third.qq;

import android.content.Context;
import android.content.SharedPreferences;

public class QQTokenKeeper {
	
	private static final String PREFERENCES_NAME = "com_tencent_sdk_android";
	
	public static void keepOpenID(Context context, String openid) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("qq_openid", openid);
		editor.commit();
	}
	
	public static String readOpenID(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
		String openid = pref.getString("qq_openid", "");
		return openid;
	}
	
	public static void keepAccessToken(Context context, String accesstoken) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("qq_accesstoken", accesstoken);
		editor.commit();
	}
	
	public static String readAccessToken(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
		String accessToken = pref.getString("qq_accesstoken", "");
		return accessToken;
	}
	
	/**
	 * Takes an absolute expiry in epoch milliseconds, as QQAPI computes it, not a lifetime.
	 */
	public static void keepExpiresin(Context context, long expiresin) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putLong("qq_expiresin", expiresin);
		editor.commit();
	}
	
	/**
	 * The default of 0 makes QQAPI.expiresInIsOutOfData report the token as expired.
	 */
	public static long readExpiresin(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
		long expiresin = pref.getLong("qq_expiresin", 0);
		return expiresin;
	}
}
