/*
 * Each put writes its single key in a separate commit, so several puts cost several disk writes.
 * Getters fall back to the defaults below for keys never stored.
 */
package com.standard.kit.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file, opened private and written with commit.
 */
public class PreferencesUtil {

	private SharedPreferences mPreferences;

	public PreferencesUtil(Context context, String name) {
		// Instances built with the same name see the same stored values.
		mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * A null value removes the key.
	 */
	public void putString(String key, String value) {
		mPreferences.edit().putString(key, value).commit();
	}

	public String getString(String key) {
		// Null when never stored.
		return mPreferences.getString(key, null);
	}

	public String getString(String key, String defValue) {
		return mPreferences.getString(key, defValue);
	}

	public void putInt(String key, int value) {
		mPreferences.edit().putInt(key, value).commit();
	}

	public int getInt(String key) {
		// 0 when never stored.
		return mPreferences.getInt(key, 0);
	}

	public int getInt(String key, int defValue) {
		return mPreferences.getInt(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		mPreferences.edit().putBoolean(key, value).commit();
	}

	/**
	 * True when never stored.
	 */
	public boolean getBoolean(String key) {
		return mPreferences.getBoolean(key, true);
	}

	public boolean getBooleanDefaultFalse(String key) {
		// The opposite default to getBoolean: false when never stored.
		return mPreferences.getBoolean(key, false);
	}
}
