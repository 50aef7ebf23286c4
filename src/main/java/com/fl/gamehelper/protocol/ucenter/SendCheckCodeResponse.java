/*
 * Represents the send-check-code reply; fetchData reads no fields, so this type stores no reply
 * data.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

public class SendCheckCodeResponse extends FlResponseBase
{

	public SendCheckCodeResponse(DataCollection source)
	{
		super(source);
	}

	@Override
	protected void fetchData()
	{
	}
	
}
