/*
 * Request for the "announcement/list" action, which sends paging parameters that must be set
 * through the setters before the request is built.
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

public class AnnouncementListRequest extends FlRequestBase {
	
	private int mCurrentPage;  //当前页数
	private int mCount; // 每页显示记录数
	
	public AnnouncementListRequest(DataCollection dataSource) {
		super(dataSource);
		mAction="announcement/list";
	}
	
	@Override
	protected JSONObject getCommandInfo() {
		JSONObject commandInfo = null;
		try {
			commandInfo = new JSONObject();
			// Both values are sent as integers. A field never set sends 0, because Java int fields
			// default to zero.
			commandInfo.put("currentPage", mCurrentPage	);
			commandInfo.put("count", mCount);
		} catch (JSONException e) {
			e.printStackTrace();
			commandInfo = null;
		}
		return commandInfo;
	}

	public int getmCurrentPage() {
		return mCurrentPage;
	}

	public void setmCurrentPage(int aCurrentPage) {
		this.mCurrentPage = aCurrentPage;
	}

	public int getmCount() {
		return mCount;
	}

	public void setmCount(int aCount) {
		this.mCount = aCount;
	}
	
	

}
