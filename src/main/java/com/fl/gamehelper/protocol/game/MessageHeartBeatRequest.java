/*
 * Polls under the action path "message/heartbeat" with no command parameters; getCommandInfo
 * returns null.
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONObject;

public class MessageHeartBeatRequest extends FlRequestBase {

    public MessageHeartBeatRequest(DataCollection dataSource) {
        super(dataSource);
        mAction = "message/heartbeat";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return null;
	}

}
