/*
 * Parses the customer service dialog response, copying the optional "url", "faqurl" and
 * "firstshow" strings into public fields that default to empty strings.
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

import org.json.JSONException;

public class ClientUrlResponse extends FlResponseBase {
	public String clientUrl = ""; // 客服页面地址
	public String faqUrl = ""; // 帮助页面地址
	public String firstShow = "";

	public ClientUrlResponse(DataCollection dataSource) {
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
		
		// Keys are read in order. If one read throws, the later fields keep their empty defaults
		// while the earlier ones stay set.
		if ( iRootJsonNode.has("url")){
			clientUrl = iRootJsonNode.getString("url");
		}

		if ( iRootJsonNode.has("faqurl")){
			faqUrl = iRootJsonNode.getString("faqurl");
		}

		if ( iRootJsonNode.has("firstshow")){
			firstShow = iRootJsonNode.getString("firstshow");
		}
	}

}
