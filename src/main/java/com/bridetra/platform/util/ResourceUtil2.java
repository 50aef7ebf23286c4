package com.bridetra.platform.util;

import android.content.Context;

public class ResourceUtil2 {
	public static int getLayoutId(Context c, String des) {
		int id = c.getResources().getIdentifier(des, "layout",
				c.getPackageName());
		return id;
	}

	public static int getStringId(Context c, String des) {
		int id = c.getResources().getIdentifier(des, "string", c.getPackageName());
		return id;
	}

	public static int getDrawableId(Context c, String des) {
		int i = c.getResources().getIdentifier(des, "drawable",
				c.getPackageName());
		return i;
	}

	public static int getViewId(Context c, String des) {
		int id = c.getResources().getIdentifier(des, "id",
				c.getPackageName());
		return id;
	}
}
