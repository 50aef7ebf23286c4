/*
 * Builds the member/regist request, where the constructor sets only the action, so initData must
 * run first to fill the five fields sent as command JSON.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistRequest extends FlRequestBase
{
	private String mUserName;
	private String mPassword;
	private String mCheckCode;
	private String mRegistType;
	/**
	 * All five stay null until initData runs, and org.json's put with a null value leaves that key
	 * out of the JSON.
	 */
	private String mAccountType;

	public RegistRequest(DataCollection aSource)
	{
		super(aSource);
		mAction = "member/regist";
	}

	@Override
	protected JSONObject getCommandInfo()
	{
		JSONObject param = null;
		try
		{
			param = new JSONObject();
			param.put("username", mUserName);
			param.put("password", mPassword);
			param.put("checkcode", mCheckCode);
			param.put("registType", mRegistType);
			param.put("accountType", mAccountType);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			param = null;
		}
		return param;
	}

	public void initData(String name, String pwd, String checkCode, String registType, String accountType)
	{
		mUserName = name;
		mPassword = pwd;
		mCheckCode = checkCode;
		mRegistType = registType;
		mAccountType = accountType;
	}
}
