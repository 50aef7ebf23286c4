/*
 * Reads the reply to the account-bound notice and copies the optional "accountbound" string into
 * the public accountBound field.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

import org.json.JSONException;

public class AccountBandResponse extends FlResponseBase
{
	
	public String accountBound;
	
	public AccountBandResponse(DataCollection source)
	{
		super(source);
	}
	
	@Override
	protected void fetchData()
	{
		try
		{
			// A missing key leaves accountBound null, and this check keeps that case from raising
			// a JSONException.
			if (iRootJsonNode.has("accountbound"))
			{
				accountBound = iRootJsonNode.getString("accountbound");
			}
		}
		catch (JSONException e)
		{
		}
	}
	
}
