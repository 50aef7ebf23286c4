/*
 * Account property fields, all starting as empty strings. They are filled by handing this object
 * to UserData.getPropertiesInfo, on construction and again whenever ReloadPropertiesInfo is
 * called.
 */
package com.fl.gamehelper.base.info.base;

import android.content.Context;

import com.fl.gamehelper.base.info.UserData;

public class PropertiesInfo {
	public String accountType = "";
	public String isChecked = "";
	public String sourceid = "";
	public String stauts = "";
	public String username = "";
	public String uuid = "";
	public String accountBound = "";
	public String sign = "";
	public String timestamp = "";
	
    public PropertiesInfo(Context context)
    {
    	UserData.getPropertiesInfo(context, this);
    }
	
    public void ReloadPropertiesInfo(Context context)
    {    	
    	UserData.getPropertiesInfo(context, this);
    }

}
