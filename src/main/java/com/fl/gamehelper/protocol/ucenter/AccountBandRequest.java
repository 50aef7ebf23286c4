/*
 * Builds the member/accountboundNotice request, whose command JSON carries only the constructor's
 * user name under "username".
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountBandRequest extends FlRequestBase
{
	
	private String mUserName;
	
	public AccountBandRequest(DataCollection source, String userName)
	{
		super(source);
		
		mAction = "member/accountboundNotice";
		this.mUserName = userName;
 	}
	
	@Override
	protected JSONObject getCommandInfo()
	{
		// Returns null rather than a partly filled object when a put throws, after printing the
		// stack trace.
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
