/*
 * Asks for the caller's invitation code under the action path "invitation/getcode"; getCommandInfo
 * adds no parameters and returns null.
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONObject;

public class InvitationGetcodeRequest  extends FlRequestBase {

	public InvitationGetcodeRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "invitation/getcode";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return null;
	}

}
