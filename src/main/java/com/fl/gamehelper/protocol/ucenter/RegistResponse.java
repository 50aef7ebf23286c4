/*
 * Reads the registration reply's "usebaleUserName" array into a list of name strings, which
 * getmNames returns.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

import java.util.ArrayList;

import org.json.JSONArray;

public class RegistResponse extends FlResponseBase
{
	
	/**
	 * Null when the array is missing or empty; an error part way through leaves only the names
	 * read before it.
	 */
	ArrayList<String> mNames;

	public RegistResponse(DataCollection aSource)
	{
		super(aSource);
	}

	@Override
	protected void fetchData()
	{
		try
		{
			JSONArray jsonNames = iRootJsonNode.getJSONArray("usebaleUserName");
			int nameLength = jsonNames.length();
			if (nameLength > 0)
			{
				mNames = new ArrayList<String>();
				for (int i=0;i<nameLength;i++)
				{
					mNames.add(jsonNames.getString(i));
				}
			}
		}catch (Exception e){}
	}

	public ArrayList<String> getmNames()
	{
		return mNames;
	}

}
