package com.fl.gamehelper.base;

import android.content.Context;

import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.UserData;

/**
 * What a request tells the server about the device, the account and the game, read from the
 * stored info when the request is built.
 */
public class DataCollection {

	private Context mContext;
	private GameInfo mGameInfo;

	public DataCollection(Context context) {
		mContext = context;
	}

	public Context getmContext() {
		return mContext;
	}

	/**
	 * Null keeps the stored game info.
	 */
	public void setmGameInfo(GameInfo gameInfo) {
		mGameInfo = gameInfo;
	}

	public GameInfo getmGameInfo() {
		if (mGameInfo == null) {
			mGameInfo = new GameInfo(mContext);
		}
		return mGameInfo;
	}

	// The last announcement id seen, "0" before any.
	public String getmAid() {
		return UserData.getAid(mContext);
	}

	public void setmAid(String aid) {
		UserData.saveAid(mContext, aid);
	}
}
