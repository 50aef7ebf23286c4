/*
 * Request for the "announcement/listurl" action, which has no command parameters, so
 * getCommandInfo builds no JSON object and returns null.
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONObject;

public class AnnouncementUrlRequest extends FlRequestBase {

	public AnnouncementUrlRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "announcement/listurl";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return null;
	}

}
