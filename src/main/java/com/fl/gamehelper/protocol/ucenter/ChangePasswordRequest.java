/*
 * Builds the member/changepassword request, sending the old and new passwords with a type always
 * set to "0", and exposes all three values through getters.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordRequest extends FlRequestBase
{
	private String mOldPassWord;
	private String mNewPassWord;
	private String mType;
	
	public ChangePasswordRequest(DataCollection source, String oldPW, String newPW)
	{
		super(source);
		mAction = "member/changepassword";
		mOldPassWord = oldPW;
		mNewPassWord = newPW;
		// Set only here and with no setter, so every request built by this class sends type "0".
		mType = "0";
	}

	@Override
	protected JSONObject getCommandInfo()
	{
		// A JSON error prints the trace and returns null instead of a partial object.
		JSONObject param = null;
		try
		{
			param = new JSONObject();
			param.put("password", mOldPassWord);
			param.put("newpassword", mNewPassWord);
			param.put("type", mType);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			param = null;
		}
		return param;
	}

	public String getmOldPassWord()
	{
		return mOldPassWord;
	}

	public String getmNewPassWord()
	{
		return mNewPassWord;
	}

	public String getmType()
	{
		return mType;
	}
}
