/*
 * Builds the member/thirdauthlogin request from seven profile strings supplied by the caller, such
 * as a screen name, an image URL and a unique identifier, and sends each under its own key.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdAuthLoginRequest extends FlRequestBase
{
	
	private String mCity;
	private String mGender;
	private String mProfileImgUrl;
	private String mProvince;
	private String mScreenName;
	private String mSourceId;
	private String mUniqueIndentification;
	
	/**
	 * Arguments map in order to city, gender, profile_image_url, province, screen_name, sourceid
	 * and unique_identification; all are strings, so swapping two still compiles.
	 */
	public ThirdAuthLoginRequest(DataCollection source, String city, String gender, String profile_image_url,
			String province, String screen_name, String sourceid, String unique_identification)
	{
		super(source);
		
		mAction = "member/thirdauthlogin";
		mCity = city;
		mGender = gender;
		mProfileImgUrl = profile_image_url;
		mProvince = province;
		mScreenName = screen_name;
		mSourceId = sourceid;
		mUniqueIndentification = unique_identification;
	}
	
	@Override
	protected JSONObject getCommandInfo()
	{
		// Any JSON failure yields null rather than a partial profile.
		JSONObject param = null;
		try
		{
			param = new JSONObject();
			param.put("city", mCity);
			param.put("gender", mGender);
			param.put("profile_image_url", mProfileImgUrl);
			param.put("province", mProvince);
			param.put("screen_name", mScreenName);
			param.put("sourceid", mSourceId);
			param.put("unique_identification", mUniqueIndentification);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			param = null;
		}
		return param;
	}
	
}
