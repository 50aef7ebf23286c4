/*
 * Builds the member/sendCheckcode request from four caller strings, the user name, account bound,
 * check type and popen type, and sends each under its own JSON key.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

public class SendCheckCodeRequest extends FlRequestBase
{
	
	private String userName;
	
	private String checkType;
	
	private String accountBound;
	
	private String popenType;
	
	/**
	 * The argument order is userName, accountBound, checkType, popen, which differs from the field
	 * order; all four are strings, so swapped arguments still compile.
	 */
	public SendCheckCodeRequest(DataCollection source, String userName, String accountBound, 
			String checkType, String popen)
	{
		super(source);
		mAction = "member/sendCheckcode";
		this.userName = userName;
		this.popenType = popen;
		this.checkType = checkType;
		this.accountBound = accountBound;
	}
	
	@Override
	protected JSONObject getCommandInfo()
	{
		JSONObject param = null;
		
		try 
		{
			param = new JSONObject();
			param.put("username", userName);
			param.put("accountBound", accountBound);
			param.put("checkType", checkType);
			param.put("popenType",popenType);
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
			param = null;
		}
		
		return param;
	}
	
}
