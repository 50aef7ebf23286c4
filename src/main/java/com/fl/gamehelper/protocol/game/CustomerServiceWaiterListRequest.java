/*
 * Builds the paging request for the customer-service waiter list. The constructor fixes the action
 * path "customerservice/waiterlist", callers set page and count through the setters, and
 * getCommandInfo packs both ints into the JSON body.
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerServiceWaiterListRequest extends FlRequestBase {

	/**
	 * Both fields default to 0, so a request whose setters were never called sends currentPage 0
	 * and count 0.
	 */
	private int mCurrentPage;
	private int mCount;
	
	public CustomerServiceWaiterListRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "customerservice/waiterlist";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject reqJson = null;
		try {
			reqJson = new JSONObject();
			reqJson.put("currentPage", this.mCurrentPage);
			reqJson.put("count", this.mCount);
		} catch (JSONException e) {
			// A failed put yields a null body rather than a partly filled one.
			reqJson = null;
			e.printStackTrace();
		}
		return reqJson;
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
