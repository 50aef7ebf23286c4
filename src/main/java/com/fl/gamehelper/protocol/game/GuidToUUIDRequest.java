/*
 * Targets the "user/convert" action and adds no command parameters, returning null from
 * getCommandInfo.
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONObject;

public class GuidToUUIDRequest extends FlRequestBase {

	public GuidToUUIDRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "user/convert";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return null;
	}

}
