/*
 * Builds the member/check request, with the given user name as the only "username" field of the
 * command JSON.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountCheckRequest extends FlRequestBase
{
	
	private String mUserName;
	
	public AccountCheckRequest(DataCollection aSource, String aUserName)
	{
		super(aSource);
		mAction = "member/check";
		mUserName = aUserName;
	}
	
	@Override
	protected JSONObject getCommandInfo()
	{
		// Null is returned, not a half-built object, when building the JSON fails.
		JSONObject param = null;
		try
		{
			param = new JSONObject();
			param.put("username", mUserName);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			param = null;
		}
		return param;
	}
}
