/*
 * Shows toasts through one reused Toast: the first call creates it, and later calls either change
 * its text or, for the same message, show it again only after a delay based on the duration.
 */
package com.bridetra.platform.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	protected static Toast toast = null;

	private static String lastMessage;

	private static long lastShowTime = 0;
	private static long currentTime = 0;

	public static void showToast(final Context context, final String message, final int duration) {
		if (toast == null) {
			toast = Toast.makeText(context, message, duration);
			toast.show();
			lastShowTime = System.currentTimeMillis();
		} else {
			currentTime = System.currentTimeMillis();
			if (message.equals(lastMessage)) {
				// A repeated message is shown again only when more than 3500 ms (LENGTH_LONG) or
				// 2000 ms (otherwise) separate this call from the previous one.
				if (currentTime - lastShowTime > (duration == Toast.LENGTH_LONG ? 3500 : 2000)) {
					toast.show();
				}
			} else {
				lastMessage = message;
				toast.setText(message);
				toast.show();
			}
		}
		// Updated on every call, so the repeat gap counts from the previous call whether or not
		// that call showed the toast.
		lastShowTime = currentTime;
	}

	public static void showToast(final Context context, final int resId, final int duration) {
		showToast(context, context.getString(resId), duration);
	}
	
	public static void showToast(final Context context, final String message) {
		showToast(context, message, Toast.LENGTH_LONG);
	}
}
