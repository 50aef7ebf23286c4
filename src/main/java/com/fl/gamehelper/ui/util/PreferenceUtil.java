/*
 * Reads and writes small app settings through PreferencesUtil. Each setter and getter pair opens
 * the store named by a KeyUtil.KEY_ constant and uses the matching EXTRA_KEY_ constant as the
 * entry key, so each getter reads what its paired setter wrote. A new PreferencesUtil is built on
 * every call, and this class keeps no state. getPropertiesInfo is the one method that goes through
 * UserData instead.
 */
package com.fl.gamehelper.ui.util;

import android.content.Context;

import com.fl.gamehelper.base.info.UserData;
import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.standard.kit.preferences.PreferencesUtil;

public class PreferenceUtil {
	
	public static PropertiesInfo getPropertiesInfo(Context context){
		PropertiesInfo mPropertiesInfo = new PropertiesInfo(context);
		// The new object is handed to UserData.getPropertiesInfo and then returned as it is.
		UserData.getPropertiesInfo(context, mPropertiesInfo);
		return mPropertiesInfo;
	}
	
	public static void setBgImage(Context context,String imagePath){
		new PreferencesUtil(context, KeyUtil.KEY_BG_IMAGE).putString(KeyUtil.EXTRA_KEY_BG_IMAGE, imagePath);
	}
	
	public static String getBgImage(Context context){
		String imagePath = new PreferencesUtil(context, KeyUtil.KEY_BG_IMAGE).getString(KeyUtil.EXTRA_KEY_BG_IMAGE);
		return imagePath;
	}
	
	public static void setBandCountTime(Context context,int time){
		new PreferencesUtil(context, KeyUtil.KEY_BAND_COUNT_DOWN_TIME).putInt(KeyUtil.EXTRA_KEY_BAND_COUNT_DOWN_TIME, 
				time);
	}
	
	public static int getBandCountTime(Context context){
		int time = new PreferencesUtil(context, KeyUtil.KEY_BAND_COUNT_DOWN_TIME).
				getInt(KeyUtil.EXTRA_KEY_BAND_COUNT_DOWN_TIME, 60);
		return time;
	}
	
	public static void setPwdCountTime(Context context,int time){
		new PreferencesUtil(context, KeyUtil.KEY_FINDPWD_COUNT_DOWN_TIME).putInt(KeyUtil.EXTRA_KEY_FINDPWD_COUNT_DOWN_TIME,
				time);
	}
	
	public static int getPwdCountTime(Context context){
		int time = new PreferencesUtil(context, KeyUtil.KEY_FINDPWD_COUNT_DOWN_TIME).
				getInt(KeyUtil.EXTRA_KEY_FINDPWD_COUNT_DOWN_TIME, 60);
		return time;
	}
	
	public static void setActiveFlag(Context context,boolean activedFlag){
		PreferencesUtil preferencesUtil = new PreferencesUtil(context, KeyUtil.KEY_ACTIVE_FLAG);
		preferencesUtil.putBoolean(KeyUtil.EXTRA_KEY_ACTIVE_FLAG, activedFlag);
	}
	
	public static boolean getActiveFlag(Context context){
		return new PreferencesUtil(context, KeyUtil.KEY_ACTIVE_FLAG).
				getBooleanDefaultFalse(KeyUtil.EXTRA_KEY_ACTIVE_FLAG);
	}
	
	/**
	 * Follows the same pattern as setActiveFlag but under KEY_INITIALIZE_FLAG, so the two flags
	 * are stored apart.
	 */
	public static void setUseFlAccountFlag(Context context,boolean activedFlag){
		PreferencesUtil preferencesUtil = new PreferencesUtil(context, KeyUtil.KEY_INITIALIZE_FLAG);
		preferencesUtil.putBoolean(KeyUtil.EXTRA_KEY_INITIALIZE_FLAG, activedFlag);
	}
	
	public static boolean getUseFlAccountFlag(Context context){
		return new PreferencesUtil(context, KeyUtil.KEY_INITIALIZE_FLAG).
				getBooleanDefaultFalse(KeyUtil.EXTRA_KEY_INITIALIZE_FLAG);
	}
	
	public static void savePwd(Context context,String accountName,String pwd){
		PreferencesUtil preferencesUtil = new PreferencesUtil(context,KeyUtil.KEY_ACCOUNT_ID);
		// The account name itself is the entry key in the KEY_ACCOUNT_ID store, so each account
		// has its own entry, and getPwd must be given the same name.
		preferencesUtil.putString(accountName, pwd);
	}
	
	public static String getPwd(Context context,String accountName){
		PreferencesUtil preferencesUtil = new PreferencesUtil(context,KeyUtil.KEY_ACCOUNT_ID);
		return preferencesUtil.getString(accountName);
	}
	
}
