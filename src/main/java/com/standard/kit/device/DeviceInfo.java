/*
 * Reads device identifiers from TelephonyManager and the CPU hardware name from /proc/cpuinfo,
 * turning any failure into null or a fallback.
 */
package com.standard.kit.device;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Device identifiers; null (IMEI, IMSI) when the device won't give them.
 */
public class DeviceInfo {

	public static String initIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Without the phone-state permission this throws SecurityException, which is caught
			// below as null.
			return tm.getDeviceId();
		} catch (Exception e) {
			return null;
		}
	}

	public static String initIMSI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getSubscriberId();
		} catch (Exception e) {
			return null;
		}
	}

	// The "Hardware" line of /proc/cpuinfo, else Build.HARDWARE.
	public static String getCpuModel() {
		try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("Hardware")) {
					// Takes the text after the first colon, trimmed: "Hardware : X" gives "X". A
					// line with no colon is returned whole, trimmed.
					return line.substring(line.indexOf(':') + 1).trim();
				}
			}
		} catch (Exception e) {
		}
		// Reached on a missing file or when there is no Hardware line.
		return Build.HARDWARE == null ? "" : Build.HARDWARE;
	}
}
