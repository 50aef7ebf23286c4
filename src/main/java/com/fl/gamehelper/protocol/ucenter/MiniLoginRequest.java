/*
 * Builds the user/minilogin request, which carries no command parameters because getCommandInfo
 * always returns null.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONObject;

public class MiniLoginRequest extends FlRequestBase {
	
	public MiniLoginRequest(DataCollection aSource) {
		super(aSource);
		mAction = "user/minilogin";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return null;
	}

}
