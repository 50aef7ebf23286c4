/*
 * Keeps one boolean switch in the private "ApnSetting" preferences file. getApnSwitch reads it and
 * gives true when nothing has been stored yet, and setApnSwitch writes it back.
 */
package com.fl.gamehelper.base.info.base;

import android.content.Context;
import android.content.SharedPreferences;

public class ApnSettingCfgEngine {

	public static final String SERVICE_INFO_PREFERENCES_KEY = "ApnSetting";
	public static final String SERVICE_INFO_PREFERENCES_APN_SWITCH = "ApnSwitch";
	
	public static SharedPreferences getShareUserPreferences(Context context)
	{
		return context.getSharedPreferences(SERVICE_INFO_PREFERENCES_KEY, Context.MODE_PRIVATE);			
	}
	
	public static boolean getApnSwitch(Context context)
	{
		return  getShareUserPreferences(context).getBoolean(SERVICE_INFO_PREFERENCES_APN_SWITCH, true);		
	}
	
	public static void  setApnSwitch(Context context, boolean value)
	{
		SharedPreferences _SharedPreferences =  getShareUserPreferences(context);	
		SharedPreferences.Editor editor = _SharedPreferences.edit();
		editor.putBoolean(SERVICE_INFO_PREFERENCES_APN_SWITCH, value);
		// commit writes synchronously, so a getApnSwitch call made right after this returns
		// already sees the new value.
		editor.commit();
	}
}
