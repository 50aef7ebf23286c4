/*
 * Submits an invitation code under the action path "invitation/postcode". The code is fixed at
 * construction and getCommandInfo wraps it as the "invitationCode" field of the JSON body.
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

public class InvitationPostcodeRequest  extends FlRequestBase {

	public InvitationPostcodeRequest(DataCollection dataSource, String aInvitationCode) {
		super(dataSource);
		mAction = "invitation/postcode";
		this.mInvitationCode = aInvitationCode;
	}

	private String mInvitationCode;
	
	@Override
	protected JSONObject getCommandInfo() {
		JSONObject reqJson = null;
		try {
			reqJson = new JSONObject();			
			reqJson.put("invitationCode", this.mInvitationCode);
			
		} catch (JSONException e) {
			// A failed put yields null instead of a partial body.
			reqJson = null;
			e.printStackTrace();
		} 	
		return reqJson;
	}

}
