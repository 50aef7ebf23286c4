/*
 * Request for the "customerservice/dialogurl" action, sent without command parameters because
 * getCommandInfo returns null.
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONObject;

public class ClientUrlRequest extends FlRequestBase {
	public ClientUrlRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "customerservice/dialogurl";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return null;
	}

}
