package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

/**
 * Reply to member/login; the account comes in its properties.
 */
public class LoginResponse extends FlResponseBase
{
	public LoginResponse(DataCollection aSource)
	{
		super(aSource);
	}

	@Override
	protected void fetchData()
	{}
}
