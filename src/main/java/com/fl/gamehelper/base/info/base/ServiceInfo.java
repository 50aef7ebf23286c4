/*
 * Mirrors three string values kept in the private "serviceInfo" preferences file: resource update
 * time, activity time and uid. The constructor and ReloadServiceInfo load them into this object,
 * and writeServiseInfo stores them back. The static getUid and the getActiveTime method read one
 * value straight from the file without using the fields.
 */
package com.fl.gamehelper.base.info.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class ServiceInfo {

	//更新资源的时间
	public  String resourceUpdateTime = "";  
	
	//更新活动的时间
	public  String activeTime = "";  
	
	//uid
	public  String uid = "";  


	
    public ServiceInfo(Context context)
    {
       	readServiseInfo(context, this);
    }
    
    public void  ReloadServiceInfo( Context context)
    {
       	readServiseInfo(context, this);
    }
    

    //配置Preferences的参数值
    public void writeServiseInfo(Context context)
    {
    	SharedPreferences _SharedPreferences =  getShareUserPreferences(context);	
    	SharedPreferences.Editor editor = _SharedPreferences.edit();
    	
        // Only non-empty fields are written. Setting a field to "" and then writing does not erase
        // the stored value, so the old value comes back on the next reload.
        if (!TextUtils.isEmpty(activeTime))
        {
        	editor.putString("activeTime", activeTime);
        }
        
        if (!TextUtils.isEmpty(resourceUpdateTime)) 
        {
        	editor.putString("resourceUpdateTime", resourceUpdateTime);
        }

        if (!TextUtils.isEmpty(uid)) 
        {
        	editor.putString("uid", uid);
        }
 
        // commit is synchronous, so a readServiseInfo or getUid call right after this sees these
        // values.
        editor.commit();
     	
    }

    //读取Preferences 存储信息的值
    public void readServiseInfo(Context context, ServiceInfo serviceInfo)
    {
    	SharedPreferences _SharedPreferences =  getShareUserPreferences(context);	
        
        // Fills the instance passed in, which need not be this one, and a missing key reads as an
        // empty string.
        serviceInfo.activeTime = _SharedPreferences.getString("activeTime","");
        serviceInfo.resourceUpdateTime = _SharedPreferences.getString("resourceUpdateTime","");
        serviceInfo.uid = _SharedPreferences.getString("uid","");
    	
    }
    
    
    public static SharedPreferences getShareUserPreferences(Context context)
	{
		return context.getSharedPreferences("serviceInfo", Context.MODE_PRIVATE);			
	}
    public static String getUid(Context context)
    {
    	SharedPreferences _SharedPreferences = getShareUserPreferences(context);
    	return _SharedPreferences.getString("uid", "");
    }
    
    public String getActiveTime(Context context)
    {
    	SharedPreferences _SharedPreferences = getShareUserPreferences(context);
    	return _SharedPreferences.getString("activeTime", "");
    }
}
