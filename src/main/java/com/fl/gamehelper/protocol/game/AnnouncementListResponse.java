/*
 * Parses the "announcement/list" response into a list of AnnouncementData, one per element of the
 * "announcements" array. Seven keys are read from each element with getString. fetchData hands off
 * to fetchStatus, which parses only when the array key is present and turns any parsing error into
 * a null list.
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnnouncementListResponse extends FlResponseBase {
	
	/**
	 * Null until an "announcements" array is parsed. It stays null when the key is absent, and an
	 * empty array gives an empty list.
	 */
	ArrayList<AnnouncementData>mAnnouncementDatas;

	public AnnouncementListResponse(DataCollection dataSource) {
		super(dataSource);
	}

	@Override
	protected void fetchData() {
		try {
			fetchStatus();
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}
	
	private void fetchStatus() throws JSONException
	{
		try
		{	
			if ( iRootJsonNode.has("announcements") )
			{			
				fetchAnnouncement();
			}		

		}
		catch (JSONException e)
		{
			// One bad element, such as an entry missing "titlecolor", discards the whole list,
			// including entries already added.
			mAnnouncementDatas = null;
		}			
	}
	
	public ArrayList<AnnouncementData> getmAnnouncementDatas() {
		return mAnnouncementDatas;
	}
	
	private void fetchAnnouncement() throws JSONException {
		
		JSONArray announcements = iRootJsonNode.getJSONArray("announcements");
		int size = announcements.length();
		// Each call to fetchAnnouncement allocates a new list, so the results replace earlier ones
		// instead of being appended to them.
		mAnnouncementDatas = new ArrayList<AnnouncementData>();
		
		for ( int i = 0 ; i < size ; i ++ )
		{
			JSONObject _announcement = announcements.getJSONObject(i);
			AnnouncementData _announcementData = new AnnouncementData();
			
			_announcementData.setmPopUrl( _announcement.getString("popurl")  );
		    _announcementData.setmAid( _announcement.getString("aid")  );
		    _announcementData.setmTitle( _announcement.getString("title")  );
		    _announcementData.setmTop( _announcement.getString("top")  );
		    _announcementData.setmDateTime( _announcement.getString("datetime")  );
		    _announcementData.setmNewest( _announcement.getString("newest")  );
		    _announcementData.setmTitleColor( _announcement.getString("titlecolor") );
		    
		    mAnnouncementDatas.add(_announcementData);
		}

	}
	
}
