/*
 * Wraps android.util.Log debug output under the tag given to getLogger, which makes a new instance
 * on each call.
 */
package com.bridetra.platform.util;

import android.util.Log;

/**
 * 日志输出，以类名为标签
 */
public class Logger {
	private final String mTag;

	private Logger(String tag) {
		mTag = tag;
	}

	public static Logger getLogger(String name) {
		return new Logger(name);
	}

	public void d(String msg) {
		Log.d(mTag, msg);
	}
}
