/*
 * Wraps one private SharedPreferences file behind a lazily created singleton, with string and
 * boolean getters and setters that commit synchronously.
 */
package com.bridetra.platform.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
	private final SharedPreferences preferences;
	private final int mode = Context.MODE_PRIVATE;

	private static PreferenceHelper instance = null;

	private PreferenceHelper(Context context, String preferenceKey) {
		preferences = context.getSharedPreferences(preferenceKey, mode);
	}

	/**
	 * Only the first call's Context is used to open the file; later Contexts are ignored once the
	 * instance exists.
	 */
	public static PreferenceHelper getInstance(Context context) {
		if(null == instance) {
			instance = new PreferenceHelper(context,"com_dk_shared_preferences");
		}
		return instance;
	}

	public boolean putString(String key, String val) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, val);
		// commit writes synchronously and returns whether the write succeeded, which becomes this
		// method's result.
		return editor.commit();
	}
	
	public String getString(String key) {
		// Returns "" for a missing key, so an absent key and one emptied by clearString read the
		// same.
		return preferences.getString(key, "");
	}
	
	public boolean putBoolean(String key, boolean val) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, val);
		return editor.commit();
	}

	public boolean getBoolean(String key) {
		return preferences.getBoolean(key, false);
	}
	
	/**
	 * Stores "" instead of removing the key, which matches what getString returns for a missing
	 * key.
	 */
	public boolean clearString(String key) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, "");
		return editor.commit();
	}
}
