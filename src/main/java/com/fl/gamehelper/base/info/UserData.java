/*
 * Static store for the logged-in account and the last announcement id, kept in the propertiesInfo
 * preferences through one cached PreferencesUtil. PropertiesInfo and UserInfo are two views onto
 * overlapping keys: both use username, uuid, sourceid, sign and timestamp, so writing through one
 * changes what the other reads. isLogged, isSelfByUuid and isReload answer by comparing stored
 * values with the caller's.
 */
package com.fl.gamehelper.base.info;

import android.content.Context;

import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.standard.kit.preferences.PreferencesUtil;

public class UserData {
	public static final String USER_INFO = "propertiesInfo";
	/**
	 * Created on first use by getPreferencesUtil and reused after that; each accessor reassigns
	 * it, but always to that same instance.
	 */
	public static PreferencesUtil mInfoUtil = null;

	public static String getAid(Context context) {
		mInfoUtil = getPreferencesUtil(context);
		return mInfoUtil.getString("announce_aid", "0");
	}

	public static void saveAid(Context context, String aid) {
		mInfoUtil = getPreferencesUtil(context);
		mInfoUtil.putString("announce_aid", aid);
	}

	public static String getUuid(Context context) {
		mInfoUtil = getPreferencesUtil(context);
		return mInfoUtil.getString("uuid");
	}

	public static String getSourceId(Context context) {
		mInfoUtil = getPreferencesUtil(context);
		return mInfoUtil.getString("sourceid");
	}

	/**
	 * A null stored uuid gives false, even when the argument is null too.
	 */
	public static boolean isSelfByUuid(Context context, String uuid) {
		String mUuid = getUuid(context);
		if (mUuid != null && mUuid.equals(uuid)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Only a stored "stauts" of exactly "1" counts as logged in; "0", a missing value or anything
	 * else gives false.
	 */
	public static boolean isLogged(Context context) {
		mInfoUtil = getPreferencesUtil(context);
		String status = mInfoUtil.getString("stauts");
		if ("0".equals(status)) {
			return false;
		} else if ("1".equals(status)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * True when the caller has no uuid or it differs from the stored one. For example, "42"
	 * against a stored "42" gives false, and "43" gives true.
	 */
	public static boolean isReload(Context context, String uuid) {
		if (uuid == null)
			return true;
		if (!uuid.equals(getUuid(context))) {
			return true;
		}
		return false;
	}

	public static void putPropertiesInfo(Context context, PropertiesInfo propertiesInfo) {
		mInfoUtil = getPreferencesUtil(context);
		mInfoUtil.putString("username", propertiesInfo.username);
		mInfoUtil.putString("uuid", propertiesInfo.uuid);
		mInfoUtil.putString("accountType", propertiesInfo.accountType);
		mInfoUtil.putString("isChecked", propertiesInfo.isChecked);
		mInfoUtil.putString("sourceid", propertiesInfo.sourceid);
		mInfoUtil.putString("stauts", propertiesInfo.stauts);
		mInfoUtil.putString("accountBound", propertiesInfo.accountBound);
		mInfoUtil.putString("sign", propertiesInfo.sign);
		mInfoUtil.putString("timestamp", propertiesInfo.timestamp);
	}

	/**
	 * Fills the caller's object in place instead of returning a new one. Keys read with a default
	 * fall back to it, such as "-1" for accountType and "0" for stauts.
	 */
	public static void getPropertiesInfo(Context context, PropertiesInfo propertiesInfo) {
		mInfoUtil = getPreferencesUtil(context);
		propertiesInfo.accountType = mInfoUtil.getString("accountType", "-1");
		propertiesInfo.isChecked = mInfoUtil.getString("isChecked", "0");
		propertiesInfo.sourceid = mInfoUtil.getString("sourceid", "0");
		propertiesInfo.stauts = mInfoUtil.getString("stauts", "0");
		propertiesInfo.username = mInfoUtil.getString("username");
		propertiesInfo.uuid = mInfoUtil.getString("uuid", "0");
		propertiesInfo.accountBound = mInfoUtil.getString("accountBound");
		propertiesInfo.sign = mInfoUtil.getString("sign", "0");
		propertiesInfo.timestamp = mInfoUtil.getString("timestamp");
	}
	/**
	 * The account type is parsed from the sourceid key, so a stored value that isn't a decimal
	 * integer throws NumberFormatException; with nothing stored, it parses the default "0".
	 */
	protected static UserInfo getUserInfo(Context aContext) {
		mInfoUtil = getPreferencesUtil(aContext);
		UserInfo _userInfo = new UserInfo();
		_userInfo.setmUserName(mInfoUtil.getString("username"));
		_userInfo.setmUUid(mInfoUtil.getString("uuid", "0"));
		_userInfo.setmAccountType(Integer.parseInt(mInfoUtil.getString("sourceid", "0")));
		_userInfo.setmToken(mInfoUtil.getString("thirdtoken"));
		_userInfo.setmSign(mInfoUtil.getString("sign", "0"));
		_userInfo.setmTimeStamp(mInfoUtil.getString("timestamp"));
		_userInfo.setIsLogin(mInfoUtil.getInt("isLogin"));
		return _userInfo;
	}
	/**
	 * sourceid is written as the decimal text of the account type, which getUserInfo parses back.
	 * The token is written only when non-null, so a null token leaves the previously stored one in
	 * place.
	 */
	public static void saveUserInfo(Context aContext, UserInfo aUserInfo) {
		mInfoUtil = getPreferencesUtil(aContext);
		mInfoUtil.putString("username", aUserInfo.getmUserName());
		mInfoUtil.putString("uuid", aUserInfo.getmUUid());
		mInfoUtil.putString("sourceid",  Integer.toString(aUserInfo.getmAccountType()));
		mInfoUtil.putString("sign", aUserInfo.getmSign());
		mInfoUtil.putString("timestamp", aUserInfo.getmTimeStamp());
		String _token = aUserInfo.getmToken();
		if (_token != null) {
			mInfoUtil.putString("thirdtoken", aUserInfo.getmToken());
		}
		mInfoUtil.putInt("isLogin", aUserInfo.getIsLogin());
	}

	/**
	 * The Context of the first call creates the instance; later calls ignore their Context and
	 * reuse it.
	 */
	private static PreferencesUtil getPreferencesUtil(Context context) {
		if (mInfoUtil == null) {
			mInfoUtil = new PreferencesUtil(context, USER_INFO);
		}
		return mInfoUtil;
	}
}
