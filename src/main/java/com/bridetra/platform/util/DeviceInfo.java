/*
 * Reads the device id, app version name and manifest meta-data through the platform's application
 * context; the version name and meta-data lookups return fallback strings when they fail.
 */
package com.bridetra.platform.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.bridetra.platform.DkPlatform;

public final class DeviceInfo {

    /**
     * Fetched on the first getImei call and reused afterwards.
     */
    private static TelephonyManager telephonyManager = null;
	
	public static String getImei() {
        Context context  = DkPlatform.getInstance().getApplicationContext();
		if(telephonyManager == null) {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		}
		String imei = telephonyManager.getDeviceId();
		if(null == imei || imei.length() <= 0) {
			imei = "";
		} 
		return imei;
	}
	
	public static String getVersionName() {
		String versionName = "";
		try {
			Context context = DkPlatform.getInstance().getApplicationContext();
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			// Returns "" only if the lookup throws; a package without a version name gives null.
			versionName = pi.versionName;
		} catch (Exception e) {
		}
		return versionName;
	}

	public static String getMetaData(String key) {
		try {
			Context context = DkPlatform.getInstance().getApplicationContext();
			PackageManager pm = context.getPackageManager();
	        ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
	        // A missing meta-data bundle throws here and, like a missing key, ends in the "-100"
	        // fallback; other values come back through toString, so an integer entry 5 returns
	        // "5".
	        Object val = ai.metaData.get(key);
	        if(val != null) {
	        	return val.toString();
	        }
		} catch (Exception e) {
		}
		return "-100";
	}
}
