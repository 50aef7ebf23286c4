/*
 * Extracts the root "url" value into loadUrl through fetchUrl.
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

import org.json.JSONException;

public class InviteCodeUrlResponse extends FlResponseBase {

	public InviteCodeUrlResponse(DataCollection dataSource) {
		super(dataSource);
	}
	
	/**
	 * Starts as an empty string, not null, and stays empty when the reply has no url key or
	 * reading it fails.
	 */
	public String loadUrl = "";

	@Override
	protected void fetchData() {
		try {
			fetchUrl();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void fetchUrl() throws JSONException{
		if (this.iRootJsonNode.has("url")) {
			loadUrl =  this.iRootJsonNode.getString("url");
	    }
	}
}
