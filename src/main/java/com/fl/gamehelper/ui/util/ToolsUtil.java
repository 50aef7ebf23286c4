/*
 * Regex checks for account, password and phone or email input, with the type codes sent alongside.
 */
package com.fl.gamehelper.ui.util;

import android.text.TextUtils;

/**
 * 帐号、密码、邮箱/手机号的校验
 */
public class ToolsUtil {

	/** 手机号 */
	public static final String POPEN_TYPE_PHONE = "1";
	/** 邮箱 */
	public static final String POPEN_TYPE_EMAIL = "2";
	/** 绑定帐号时的验证码类型（找回密码为"2"） */
	public static final String CHECK_TYPE_BAND = "1";

	/** 帐号：4-16位字母、数字或下划线 */
	public static boolean checkAccount(String account) {
		// The empty check also keeps matches from running on null; matches must cover the whole
		// string.
		return !TextUtils.isEmpty(account) && account.matches("[A-Za-z0-9_]{4,16}");
	}

	/** 密码：6-16位字母或数字 */
	public static boolean checkPassword(String password) {
		return !TextUtils.isEmpty(password) && password.matches("[A-Za-z0-9]{6,16}");
	}

	public static boolean checkPhoneAndEmail(String phoneOrEmail) {
		return isPhone(phoneOrEmail) || isEmail(phoneOrEmail);
	}

	public static String getPopenType(String phoneOrEmail) {
		// Anything not an 11-digit phone number gets the email type, so validate first with
		// checkPhoneAndEmail.
		return isPhone(phoneOrEmail) ? POPEN_TYPE_PHONE : POPEN_TYPE_EMAIL;
	}

	public static String getCheckType(String accountType) {
		// The argument isn't read; CHECK_TYPE_BAND is always returned.
		return CHECK_TYPE_BAND;
	}

	private static boolean isPhone(String str) {
		// A 1 followed by ten digits, eleven in all.
		return !TextUtils.isEmpty(str) && str.matches("1\\d{10}");
	}

	private static boolean isEmail(String str) {
		return !TextUtils.isEmpty(str) && str.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}
}
