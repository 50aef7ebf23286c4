/*
 * Copies five optional string fields describing an invitation from the reply root and exposes each
 * through its own getter. Each key is read only when present, so an absent key leaves its field
 * null.
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

import org.json.JSONException;

public class InvitationGetcodeResponse extends FlResponseBase {

	private String mInvitationCode;
	private String mImageUrl;
	private String mGameRuleUrl;
	private String mRecommCount;
	/**
	 * mRecommCount and mOpen are kept as strings; any numeric or flag meaning is left to callers.
	 */
	private String mOpen;
	
	public InvitationGetcodeResponse(DataCollection dataSource) {
		super(dataSource);
	}

	@Override
	protected void fetchData() {
		try {
			if (this.iRootJsonNode.has("invitationCode")) {
				this.mInvitationCode = this.iRootJsonNode.getString("invitationCode");			
			}
		    if (this.iRootJsonNode.has("imageUrl")) {
		    	this.mImageUrl = this.iRootJsonNode.getString("imageUrl");
		    }
		    if (this.iRootJsonNode.has("gameRuleUrl")) {
		    	this.mGameRuleUrl = this.iRootJsonNode.getString("gameRuleUrl");
		    }
		    if (this.iRootJsonNode.has("recommCount")) {
		    	this.mRecommCount = this.iRootJsonNode.getString("recommCount");
		    }
		    if (this.iRootJsonNode.has("open")) {
		    	this.mOpen = this.iRootJsonNode.getString("open");
		    }
		} catch (JSONException e) {
			// One unreadable value clears all five fields, including ones already read, so callers
			// never see a partly filled response.
			this.mInvitationCode = null;
			this.mImageUrl = null;
			this.mGameRuleUrl = null;
			this.mRecommCount = null;
			this.mOpen = null;
		}
	}

	public String getmInvitationCode() {
		return mInvitationCode;
	}

	public String getmImageUrl() {
		return mImageUrl;
	}

	public String getmGameRuleUrl() {
		return mGameRuleUrl;
	}

	public String getmRecommCount() {
		return mRecommCount;
	}

	public String getmOpen() {
		return mOpen;
	}

}
