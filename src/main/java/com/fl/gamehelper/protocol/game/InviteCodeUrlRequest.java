/*
 * Requests the invitation link under the action path "invitation/postcodeurl", with no command
 * parameters, so getCommandInfo returns null.
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONObject;

public class InviteCodeUrlRequest  extends FlRequestBase {

	public InviteCodeUrlRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "invitation/postcodeurl";
	}

	@Override
	protected JSONObject getCommandInfo() {		
		return null;
	}

}
