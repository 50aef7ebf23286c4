/*
 * Writes one message to the Android log, tagged Unity, at the given priority.
 */
package com.unity3d.player;

import android.util.Log;

final class Logger
{
	static void Log(int priority, String message)
	{
		Log.println(priority, "Unity", message);
	}
}
