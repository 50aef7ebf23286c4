/*
 * Maps resource names to ids. Layout, view and drawable lookups go through ResourceUtil2; colour
 * and anim lookups are done directly in the app's own package.
 */
package com.fl.gamehelper.ui.util;

import android.content.Context;

import com.bridetra.platform.util.ResourceUtil2;

/**
 * 按名称查找资源id
 */
public class ResourceUtil {

	public static int getLayoutId(Context context, String name) {
		return ResourceUtil2.getLayoutId(context, name);
	}

	public static int getId(Context context, String name) {
		return ResourceUtil2.getViewId(context, name);
	}

	public static int getDrawableId(Context context, String name) {
		return ResourceUtil2.getDrawableId(context, name);
	}

	public static int getColorId(Context context, String name) {
		// getIdentifier gives 0 when the name matches no resource.
		return context.getResources().getIdentifier(name, "color", context.getPackageName());
	}

	public static int getAnim(Context context, String name) {
		return context.getResources().getIdentifier(name, "anim", context.getPackageName());
	}
}
