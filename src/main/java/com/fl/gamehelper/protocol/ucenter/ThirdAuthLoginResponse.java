/*
 * Reads the third-party login reply and copies the "member" object's "nickname" and "userface"
 * strings into public fields.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdAuthLoginResponse extends FlResponseBase
{
	
	/**
	 * Both default to empty strings and stay empty when "member" is absent; if only "userface" is
	 * missing, nickName is already set when the exception is caught.
	 */
	public String nickName = "";
	public String nickIcon = "";
	
	public ThirdAuthLoginResponse(DataCollection aSource)
	{
		super(aSource);
	}
	
	@Override
	protected void fetchData()
	{
		try
		{
			if (iRootJsonNode.has("member"))
			{
				fetchUser();
			}
		}
		catch (JSONException e)
		{
		}
	}
	
	private void fetchUser() throws JSONException
	{
		JSONObject user = iRootJsonNode.getJSONObject("member");
		nickName = user.getString("nickname");
		nickIcon = user.getString("userface");
	}
	
}
