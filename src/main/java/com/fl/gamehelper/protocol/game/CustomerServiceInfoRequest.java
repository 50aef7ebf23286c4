/*
 * Request for the "customerservice/latestwaiter" action. The customer id given to the constructor
 * is sent as the only parameter, "customerid".
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/*************获取当前接线服务员资料**********/
public class CustomerServiceInfoRequest extends FlRequestBase {
	private String mCustomerId;	
	public CustomerServiceInfoRequest(DataCollection dataSource, String aCustomerId) {
		super(dataSource);
		mAction="customerservice/latestwaiter";
		mCustomerId = aCustomerId;
	}
	
	@Override
	protected JSONObject getCommandInfo() {
		JSONObject commandInfo = null;
		try {
			commandInfo = new JSONObject();
			commandInfo.put("customerid", mCustomerId);
		} catch (JSONException e) {			
			// On a JSON error this returns null instead of a partly built object.
			commandInfo = null;
		}
		return commandInfo;
	}

}
