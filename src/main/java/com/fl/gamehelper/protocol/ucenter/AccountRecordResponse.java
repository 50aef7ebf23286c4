/*
 * Turns the reply's "records" array into AccountRecord objects, one per element, and reads five
 * string fields from each; getAccountRecord returns the list.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountRecordResponse extends FlResponseBase
{
	/**
	 * Null if "records" is missing; otherwise it holds each record parsed before the first error,
	 * e.g. with 3 entries whose second lacks "showname", the list keeps 1 record.
	 */
	ArrayList<AccountRecord> mAccountRecords;

	public AccountRecordResponse(DataCollection aSource)
	{
		super(aSource);
	}

	@Override
	protected void fetchData()
	{
		try
		{
			JSONArray jArray = iRootJsonNode.getJSONArray("records");
			int count = jArray.length();
			mAccountRecords = new ArrayList<AccountRecord>();
			for (int i = 0; i < count; i++)
			{
				JSONObject jobject = jArray.getJSONObject(i);
				AccountRecord aRecord = new AccountRecord();
				aRecord.setmUuid(jobject.getString("uuid"));
				aRecord.setmUserName(jobject.getString("username"));
				aRecord.setmShowName(jobject.getString("showname"));
				aRecord.setmSourceId(jobject.getString("sourceid"));
				aRecord.setmAcountType(jobject.getString("accountType"));
				mAccountRecords.add(aRecord);
			}
		}catch (Exception e){}
	}

	public ArrayList<AccountRecord> getAccountRecord()
	{
		return mAccountRecords;
	}
}
