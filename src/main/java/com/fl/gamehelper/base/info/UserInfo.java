/*
 * Plain holder for an account's uuid, type, name, token, sign and timestamp, with UserData doing
 * all the preferences access. updateUserInfo copies the stored values into this object,
 * getUserInfo returns a freshly loaded copy, and clearUserInfo blanks the session fields and saves
 * the result.
 */
package com.fl.gamehelper.base.info;

import android.content.Context;
import android.text.TextUtils;

public class UserInfo {
	
	/**
	 * UserData loads and saves this through the sourceid key, not the accountType key.
	 */
	int mAccountType; // account type;
	String mUserName; // user name
	String mUUid; // user's uuid
	String mToken;
	public String getmUserName() {
		return mUserName;
	}
	public void setmUserName(String mUserName) {
		this.mUserName = mUserName;
	}
	String mSign;
	String mTimeStamp;
	int isLogin = 0;
	
	/**
	 * Copies each field from a freshly loaded instance; isLogin takes that copy's getIsLogin
	 * result, which follows its uuid.
	 */
	public void updateUserInfo(Context aContext) {
		UserInfo _userInfo = UserData.getUserInfo(aContext);
		mUUid = _userInfo.getmUUid();
		mAccountType = _userInfo.getmAccountType();
		mToken = _userInfo.getmToken();
		mSign = _userInfo.getmSign();
		mTimeStamp = _userInfo.getmTimeStamp();
		mUserName = _userInfo.getmUserName();
		isLogin = _userInfo.getIsLogin();
	}
	
	/**
	 * Only token, sign, timestamp, name and the login flag are reset; uuid and account type are
	 * kept, and they are written again by the save.
	 */
	public static void clearUserInfo(Context aContext, UserInfo aUserInfo) {
		aUserInfo.setmToken("");
		aUserInfo.setmSign("");
		aUserInfo.setmTimeStamp("");
		aUserInfo.setmUserName("");
		aUserInfo.setIsLogin(0);
		UserData.saveUserInfo(aContext, aUserInfo);
	}
	
	
	public static UserInfo getUserInfo(Context aContext) {
		return UserData.getUserInfo(aContext);
	}
	
	public String getmUUid() {
		return mUUid;
	}
	public void setmUUid(String mUUid) {
		this.mUUid = mUUid;
	}
	public int getmAccountType() {
		return mAccountType;
	}
	public void setmAccountType(int mAccountType) {
		this.mAccountType = mAccountType;
	}
	public String getmToken() {
		return mToken;
	}
	public void setmToken(String mToken) {
		this.mToken = mToken;
	}
	public String getmSign() {
		return mSign;
	}
	public void setmSign(String mSign) {
		this.mSign = mSign;
	}
	public String getmTimeStamp() {
		return mTimeStamp;
	}
	/**
	 * Result depends only on mUUid: 1 for any non-empty uuid, and 0 for null or "", whatever
	 * setIsLogin stored. saveUserInfo therefore stores a flag derived from the uuid.
	 */
	public int getIsLogin() {
		if (TextUtils.isEmpty(mUUid)) {
			 return 0;
		}
		return 1;
	}
	public void setIsLogin(int isLogin) {
		this.isLogin = isLogin;
	}
	public void setmTimeStamp(String mTimeStamp) {
		this.mTimeStamp = mTimeStamp;
	}
}
