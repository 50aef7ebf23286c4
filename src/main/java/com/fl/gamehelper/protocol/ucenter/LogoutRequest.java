/*
 * Builds the member/logout request, with getCommandInfo returning null in place of any command
 * fields.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONObject;

public class LogoutRequest extends FlRequestBase
{

	public LogoutRequest(DataCollection aSource)
	{
		super(aSource);
		mAction = "member/logout";
	}

	@Override
	protected JSONObject getCommandInfo()
	{
		return null;
	}
}
