/*
 * Builds the member/verifyCheckcode request, sending the user name, check code and account bound
 * passed to the constructor.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyCheckcodeRequest extends FlRequestBase
{
	
	private String checkcode;
	
	private String accountBound;
	
	private String userName;
	
	/**
	 * Parameters arrive as user, code, bound, while the JSON is written as username, checkcode,
	 * accountBound.
	 */
	public VerifyCheckcodeRequest(DataCollection source, String user, String code, String bound)
	{
		super(source);
		mAction = "member/verifyCheckcode";
		this.checkcode = code;
		this.accountBound = bound;
		this.userName = user;
	}
	
	@Override
	protected JSONObject getCommandInfo()
	{
		// Null is returned if building the JSON throws.
		JSONObject param = null;
		
		try 
		{
			param = new JSONObject();
			param.put("username", userName);
			param.put("checkcode", checkcode);
			param.put("accountBound",accountBound);
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
			param = null;
		}
		
		return param;
	}
	
}
