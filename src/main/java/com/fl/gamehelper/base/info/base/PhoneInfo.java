package com.fl.gamehelper.base.info.base;

import java.util.Locale;

public class PhoneInfo {

	// The SDK level as given, "0" when unknown.
	public static String getSdkStr(String sdk) {
		return sdk == null ? "0" : sdk;
	}

	public static String getMobileLanguage() {
		return Locale.getDefault().getLanguage();
	}
}
