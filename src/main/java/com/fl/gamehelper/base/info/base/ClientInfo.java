/*
 * Holds the client identification strings sent with requests, and each one starts from its default
 * constant. The Context constructor fills the sub-cooperation ID from the app's raw resource
 * "parent", while the no-argument constructor keeps every default. getSubCoopID and getProductId
 * fall back to their defaults if the field was set to null.
 */
package com.fl.gamehelper.base.info.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;

public class ClientInfo {
	public final static String DefaultEditionID = "1.0.0";
	public final static String DefaultSoftLanguage = "31";
	public final static String DefaultProductId = "1160";
	public final static String DefaultSubCoopID = "0";
	
	public String EditionID = DefaultEditionID;
	private String SoftLanguage = DefaultSoftLanguage;
	private String SubCoopID = DefaultSubCoopID;
	private String ProductId = DefaultProductId;
	

	public String getSoftLanguage() {
		return SoftLanguage;
	}

	public void setSoftLanguage(String softLanguage) {
		SoftLanguage = softLanguage;
	}

	public String getPlatformID() 
	{
		// The platform ID is "1000" followed by whatever PhoneInfo.getSdkStr derives from the SDK
		// string.
		String PlatformID = "1000"+ PhoneInfo.getSdkStr(Build.VERSION.SDK);
		return PlatformID;
	}

	public String getEditionID() {
		return EditionID;
	}

	public void setEditionID(String editionID) {
		EditionID = editionID;
	}

	public String getSubCoopID() {
		if(SubCoopID == null)
		{
			SubCoopID = DefaultSubCoopID;
		}
		return SubCoopID;
	}

	public void setSubCoopID(String subCoopID) {
		SubCoopID = subCoopID;
	}

	public ClientInfo(Context context)
	{
		init(context);
	}
	
	public ClientInfo()
	{
		
	}
	
	private void init(Context context)
	{
		setSubCoopID(getChannelNum(context));
	}

	// Reads the channel number from the first line of the raw resource "parent"
	public static String getChannelNum(Context context) {
		// Any failure leaves this "0": no R$raw class, no "parent" field, or an unreadable
		// resource. An empty resource also gives "0", because readLine returns null, trim throws
		// and the exception is swallowed.
		String channelID = "0";
		try
		{
		    Resources resources = context.getResources();
		    // The resource ID is found by reflection on the app's generated R class, so no
		    // compile-time reference to that class is needed.
		    Class<?> clssRaw = Class.forName(context.getPackageName() + ".R$raw");			
		    Field field = clssRaw.getField("parent");
		    //get res_id;
		    Integer resId = (Integer)field.get(clssRaw);
		    try (InputStream inputRead  = resources.openRawResource(resId)) {
		        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputRead));	        
		        channelID = bufferedReader.readLine().trim();	    
		    }
		}catch(Exception e)
		{
		}
		
		return channelID;
    }

	public String getProductId() {

		if (ProductId == null){
			ProductId = DefaultProductId;
		}

        return ProductId;
	}
}
