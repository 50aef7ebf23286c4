/*
 * Request for the "announcement/pop" action, which sends one "aid" parameter.
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

public class AnnouncementPopRequest extends FlRequestBase {
	
	private String aid; //公告类id

	public AnnouncementPopRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "announcement/pop";
		// The id is copied from the data source at construction. A later change there, such as one
		// made by AnnouncementPopResponse, reaches only requests built afterwards.
		aid = dataSource.getmAid();
	}
	
	@Override
	protected JSONObject getCommandInfo() {
		JSONObject commandInfo = null;
		try {
			commandInfo = new JSONObject();
			commandInfo.put("aid", aid);
		} catch (JSONException e) {			
			e.printStackTrace();
			commandInfo = null;
		}
		return commandInfo;
	}
	
}
