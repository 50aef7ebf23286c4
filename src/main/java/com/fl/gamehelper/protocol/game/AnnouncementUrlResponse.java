/*
 * Parses the "announcement/listurl" response by copying the optional "listurl" string into
 * loadUrl. loadUrl stays empty when the key is absent or reading it fails.
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

import org.json.JSONException;

public class AnnouncementUrlResponse extends FlResponseBase {

	public String loadUrl = "";

	public AnnouncementUrlResponse(DataCollection dataSource) {
		super(dataSource);
	}

	@Override
	protected void fetchData() {
		try {
			fetchUrl();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void fetchUrl() throws JSONException {

		if (iRootJsonNode.has("listurl")) {
			loadUrl = iRootJsonNode.getString("listurl");
		}

	}
}
