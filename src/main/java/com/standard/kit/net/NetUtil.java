/*
 * Reports the kind of active network as a string, treating any failure as no network.
 */
package com.standard.kit.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

	/**
	 * "wifi", the mobile access point's name in lower case, or "" without a network.
	 */
	public static String getAccessPointTypeName(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info == null) {
				return "";
			}
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				return "wifi";
			}
			String extra = info.getExtraInfo();
			// Any network other than Wi-Fi reports its extra info, lowercased.
			return extra == null ? "" : extra.toLowerCase();
		} catch (Exception e) {
			// A SecurityException from a missing network-state permission also lands here.
			return "";
		}
	}
}
