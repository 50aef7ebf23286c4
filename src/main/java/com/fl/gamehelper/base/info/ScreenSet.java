/*
 * Keeps the screen orientation choice as a boolean under "orientation" in the fl_sdk_game_set
 * preferences, answering landscape (true) until something has been saved.
 */
package com.fl.gamehelper.base.info;

import android.content.Context;
import android.content.SharedPreferences;

public class ScreenSet {

	public static boolean isScreenLandscape(Context aContext) {
		SharedPreferences _sp = aContext.getSharedPreferences("fl_sdk_game_set", Context.MODE_PRIVATE);
		boolean _islandscape = _sp.getBoolean("orientation", true);
		return _islandscape;
	}

	public static void setIsScreenLandscape(Context aContext, boolean islandScape) {
		SharedPreferences _sp = aContext.getSharedPreferences("fl_sdk_game_set", Context.MODE_PRIVATE);
		SharedPreferences.Editor _editor = _sp.edit();
		_editor.putBoolean("orientation", islandScape);
		_editor.commit();
	}
}
