/*
 * Reads the minilogin reply and calls fetchUser only when the root JSON has a "member" key;
 * fetchData catches any JSONException from that step.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

import org.json.JSONException;

public class MiniLoginResponse extends FlResponseBase {
	
	public MiniLoginResponse(DataCollection aSource) {
		super(aSource);
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("member")) {
				fetchUser();
			}			
		} catch (JSONException e) {}
	}
	
	private void fetchUser() throws JSONException {
	}
	
}
