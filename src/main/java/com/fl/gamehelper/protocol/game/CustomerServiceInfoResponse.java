/*
 * Parses the "customerservice/latestwaiter" response. When a "waiter" object is present, its five
 * string fields are copied into a new CustomerWaiter, which getmCustomerWaiter returns.
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerServiceInfoResponse extends FlResponseBase {
	
	/**
	 * Null when no "waiter" key was present or when parsing it failed.
	 */
	CustomerWaiter mCustomerWaiter;	
	
	public CustomerServiceInfoResponse(DataCollection dataSource) {
		super(dataSource);
	}
	
	@Override
	protected void fetchData() {		
		try {			
			if ( iRootJsonNode.has("waiter") ){				
				fetchCustomerWaiter();
			}
		} catch (JSONException e) {
			mCustomerWaiter = null;
		}		
	}

	private void fetchCustomerWaiter() throws JSONException{
		JSONObject _waiter = iRootJsonNode.getJSONObject("waiter");
		// The object is assigned before its setters run. If any key is missing, the catch in
		// fetchData resets it to null instead of leaving it half filled.
		mCustomerWaiter = new CustomerWaiter();		
		mCustomerWaiter.setmUerFace( _waiter.getString("userface") );
		mCustomerWaiter.setmCustomerId( _waiter.getString("customerid") );
		mCustomerWaiter.setmNickName( _waiter.getString("nickname") );
		mCustomerWaiter.setmGender(_waiter.getString("gender"));		
		mCustomerWaiter.setmVip(_waiter.getString("vip"));
	}

	public CustomerWaiter getmCustomerWaiter() {
		return mCustomerWaiter;
	}

}
