/*
 * Parses the "announcement/pop" response into the popup URL and the announcement id.
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

import org.json.JSONException;

public class AnnouncementPopResponse extends FlResponseBase {

	private String mPopUrl;
	private String mAid;

	public AnnouncementPopResponse(DataCollection dataSource) {
		super(dataSource);
	}

	public String getmPopUrl() {
		return mPopUrl;
	}

	public String getmAid() {
		return mAid;
	}

	@Override
	protected void fetchData() {
		try {
			if ( iRootJsonNode.has("popurl")){
				mPopUrl = iRootJsonNode.getString("popurl");
			}
			
			if (iRootJsonNode.has("aid")){
				mAid = iRootJsonNode.getString("aid");
				// Storing the id back in the shared data source lets the next
				// AnnouncementPopRequest pick it up. It is stored only after its own read
				// succeeds.
				iDataSource.setmAid(mAid);
			}

		} catch (JSONException e) {
			mPopUrl = null;
			mAid = null;
		}

	}

}
