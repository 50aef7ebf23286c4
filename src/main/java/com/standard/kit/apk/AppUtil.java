/*
 * Converts dp to pixels by screen density, rounding: 3 dp at density 1.5 gives 5.
 */
package com.standard.kit.apk;

import android.content.Context;

public class AppUtil {

	/** dip转换为像素 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
