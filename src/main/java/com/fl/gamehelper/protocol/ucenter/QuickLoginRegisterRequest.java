/*
 * Builds the user/quickloginregist request from a user name and password and adds a fixed account
 * type "5" that callers cannot change.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickLoginRegisterRequest extends FlRequestBase
{
	
	private String mUserName;
	
	private String mPwd;

	public QuickLoginRegisterRequest(DataCollection source, String name, String pwd)
	{
		super(source);
		mAction = "user/quickloginregist";
		mUserName = name;
		mPwd = pwd;
	}
	
	@Override
	protected JSONObject getCommandInfo()
	{
		// Returns null instead of a partial object if any put fails.
		JSONObject param = null;
		try
		{
			param = new JSONObject();
			param.put("username", mUserName);
			param.put("password", mPwd);
			param.put("accountType", "5");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			param = null;
		}
		return param;
	}

}
