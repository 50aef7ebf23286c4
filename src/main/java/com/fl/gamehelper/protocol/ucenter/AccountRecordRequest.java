/*
 * Builds the member/accountrecord request, which sends a fixed "accountTypes" array and takes no
 * caller input beyond the data source.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountRecordRequest extends FlRequestBase
{
	
	public AccountRecordRequest(DataCollection source)
	{
		super(source);
		mAction = "member/accountrecord";
	}
	
	@Override
	protected JSONObject getCommandInfo()
	{
		JSONObject param = null;
		try
		{
			// The three type codes are sent as strings in this order, so the command JSON is the
			// same on every call.
			JSONArray jArray = new JSONArray();
			jArray.put("0");
			jArray.put("1");
			jArray.put("5");
			param = new JSONObject();
			param.put("accountTypes", jArray);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			param = null;
		}
		return param;
	}
}
