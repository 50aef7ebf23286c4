/*
 * Parses the "waiters" array of the reply root into a list of CustomerWaiter objects, copying five
 * string fields from each element in array order. fetchData fills mWaiters and getmWaiters returns
 * it.
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerServiceWaiterListResponse extends FlResponseBase {

	/**
	 * Null until fetchData runs, and set back to null if the array or any field of any element is
	 * missing.
	 */
	ArrayList<CustomerWaiter> mWaiters;	
	
	public CustomerServiceWaiterListResponse(DataCollection dataSource) {
		super(dataSource);
	}

    public ArrayList<CustomerWaiter> getmWaiters() {
		return mWaiters;
	}

	@Override
	protected void fetchData() {
        try {
            JSONArray waiters = iRootJsonNode.getJSONArray("waiters");
            int count = waiters.length();
            
            mWaiters = new ArrayList<CustomerWaiter>();
        	CustomerWaiter _waiter;
            
            for( int index = 0; index < count; index++ ) {
            	JSONObject waiterJsonObject = waiters.getJSONObject(index);

                _waiter = new CustomerWaiter();
                _waiter.setmCustomerId(waiterJsonObject.getString("customerid"));
                _waiter.setmGender(waiterJsonObject.getString("gender"));
                _waiter.setmNickName(waiterJsonObject.getString("nickname"));
                _waiter.setmUerFace(waiterJsonObject.getString("userface"));
                _waiter.setmVip(waiterJsonObject.getString("vip"));
                mWaiters.add(_waiter);
            }
            
        } catch (JSONException e) {
        	// Waiters already parsed are dropped, so callers get the full list or null rather than
        	// a partial one; an empty array gives an empty list.
        	mWaiters = null;        
        }		
	}

}
