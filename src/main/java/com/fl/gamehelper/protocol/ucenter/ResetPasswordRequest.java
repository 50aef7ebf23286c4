/*
 * Builds the member/resetPassword request, sending the user name, password and check code given to
 * the constructor under their own JSON keys.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordRequest extends FlRequestBase
{
	
	private String userName; 
	
	private String checkcode;
	
	private String passowrd;

	public ResetPasswordRequest(DataCollection source, String user, String code, String password)
	{
		super(source);
		mAction = "member/resetPassword";
		this.userName = user;
		this.checkcode = code;
		this.passowrd = password;
	}
	
	@Override
	protected JSONObject getCommandInfo()
	{
		// On a JSONException the trace is printed and null is returned, so no partly filled object
		// leaves this method.
		JSONObject param = null;
		
		try 
		{
			param = new JSONObject();
			param.put("username", userName);
			param.put("password", passowrd);
			param.put("checkcode", checkcode);
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
			param = null;
		}
		
		return param;
	}
	
}
