/*
 * Logs in under the action path "user/quicklogin" with no command parameters, so getCommandInfo
 * returns null.
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONObject;

public class QuickLoginRequest extends FlRequestBase {

	public QuickLoginRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "user/quicklogin";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return null;
	}

}
