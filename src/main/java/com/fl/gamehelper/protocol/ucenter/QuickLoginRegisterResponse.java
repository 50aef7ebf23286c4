/*
 * Represents the quick login-register reply; fetchData is empty, so this type keeps no reply data
 * of its own.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

public class QuickLoginRegisterResponse extends FlResponseBase
{
	public QuickLoginRegisterResponse(DataCollection aSource)
	{
		super(aSource);
	}

	@Override
	protected void fetchData()
	{}

}
