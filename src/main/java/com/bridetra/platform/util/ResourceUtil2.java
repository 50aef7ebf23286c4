/*
 * Looks up generated resource ids by name at run time, for layouts, strings, drawables and view
 * ids in the app's own package.
 */
package com.bridetra.platform.util;

import android.content.Context;

public class ResourceUtil2 {
	/**
	 * getIdentifier returns 0 when no resource of that name and type exists, so callers must check
	 * for 0 before using the id.
	 */
	public static int getLayoutId(Context c, String name) {
		return c.getResources().getIdentifier(name, "layout",
				c.getPackageName());
	}

	public static int getStringId(Context c, String name) {
		return c.getResources().getIdentifier(name, "string", c.getPackageName());
	}

	public static int getDrawableId(Context c, String name) {
		return c.getResources().getIdentifier(name, "drawable",
				c.getPackageName());
	}

	public static int getViewId(Context c, String name) {
		return c.getResources().getIdentifier(name, "id",
				c.getPackageName());
	}
}
