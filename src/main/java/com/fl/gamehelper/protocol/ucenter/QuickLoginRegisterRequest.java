package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a username and password to "user/quickloginregist", with accountType fixed at "5".
 */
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
		JSONObject p = null;
		try
		{
			p = new JSONObject();
			p.put("username", mUserName);
			p.put("password", mPwd);
			// Sent as the string "5", not as a number.
			p.put("accountType", "5");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			p = null;
		}
		return p;
	}

}
