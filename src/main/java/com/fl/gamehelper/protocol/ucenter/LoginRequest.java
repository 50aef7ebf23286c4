/*
 * Builds the member/login request from a user name and password, puts both into the command JSON
 * and makes them readable through public fields and getters.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends FlRequestBase
{
	public String mUserName;
	public String mPassword;

	public LoginRequest(DataCollection aSource, String userName, String pw)
	{
		super(aSource);
		mAction = "member/login";
		mUserName = userName;
		mPassword = pw;
	}

	@Override
	protected JSONObject getCommandInfo()
	{
		// A JSON failure prints the trace and yields null instead of the credentials object.
		JSONObject param = null;
		try
		{
			param = new JSONObject();
			param.put("username", mUserName);
			param.put("password", mPassword);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			param = null;
		}
		return param;
	}

	public String getmUserName()
	{
		return mUserName;
	}

	public String getmPassword()
	{
		return mPassword;
	}
}
