/*
 * Uses the action path "user/initialize" and supplies no command parameters, so getCommandInfo
 * returns null instead of a JSON body.
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONObject;

public class InitializeUserRequest extends FlRequestBase {

	public InitializeUserRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "user/initialize";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return null;
	}

}
