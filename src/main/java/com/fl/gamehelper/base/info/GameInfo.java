/*
 * Holds the app's SDK identity and the current player's game session data. App key, app id and
 * user-system values come from the manifest meta-data, and the game version comes from the package
 * info; both Context constructors read these. The player fields come either from the constructor
 * arguments or from the fl_sdk_gameInfo preferences. Setters change memory only. saveGameInfo sets
 * the player fields and then writes them, while updateGameInfo writes whatever the fields hold
 * now, both under the keys the Context-only constructor reads back.
 */
package com.fl.gamehelper.base.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class GameInfo {

	/**
	 * Preferences file name shared by the Context-only constructor, updateGameInfo and
	 * saveGameInfo, so all three must keep using this same value for saved data to be found again.
	 */
	public static final String GAME_INFO = "fl_sdk_gameInfo";

	private String mGameVersion;
	private String mAppId;
	private String mAppKey;
	private String mFeiliuAccount;

	// game info
	private String mServerId;
	private String mGuid;
	private String mPlayerId;
	private String mNickName;
	private String mLevel;
	private String coopId;

	public GameInfo() {
		super();
	}

	/**
	 * Fills the app fields from the manifest and the player fields straight from the arguments,
	 * without touching preferences; nothing is stored until updateGameInfo or saveGameInfo runs.
	 */
	public GameInfo(Context aContext, String aNickName, String aGuid, String aPlayerId, String aServerId, String level, String aCoopId) {
		super();

		// If the package lookup throws NameNotFoundException, the app fields stay null and the
		// player fields below are still assigned.
		try {
			PackageManager pm = aContext.getPackageManager();
			PackageInfo info = pm.getPackageInfo(aContext.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
			ApplicationInfo appInfo = pm.getApplicationInfo(aContext.getPackageName(), PackageManager.GET_META_DATA);
			mAppKey = appInfo.metaData.getString("FL_PARTNER_KEY");
			// Bundle.getInt yields 0 for a missing or non-integer entry, so an absent id becomes
			// the string "0", not null.
			mAppId = Integer.toString(appInfo.metaData.getInt("FLGAMESDK_APP_ID"));
			mFeiliuAccount = Integer.toString(appInfo.metaData.getInt("FLGAMESDK_USER_SYSTEM"));

			mGameVersion = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}

		mGuid = aGuid;
		mPlayerId = aPlayerId;
		mNickName = aNickName;
		mServerId = aServerId;
		mLevel = level;
		coopId = aCoopId;
	}

	/**
	 * Same manifest reads as the other constructor, but the player fields are restored from
	 * whatever updateGameInfo or saveGameInfo last wrote.
	 */
	public GameInfo(Context aContext) {
		super();

		try {
			PackageManager pm = aContext.getPackageManager();
			PackageInfo info = pm.getPackageInfo(aContext.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
			ApplicationInfo appInfo = pm.getApplicationInfo(aContext.getPackageName(), PackageManager.GET_META_DATA);
			mAppKey = appInfo.metaData.getString("FL_PARTNER_KEY");
			mAppId = Integer.toString(appInfo.metaData.getInt("FLGAMESDK_APP_ID"));
			mFeiliuAccount = Integer.toString(appInfo.metaData.getInt("FLGAMESDK_USER_SYSTEM"));

			mGameVersion = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}

		// Missing keys fall back to "-1", and nickName falls back to "".
		SharedPreferences _sp = aContext.getSharedPreferences(GAME_INFO, Context.MODE_PRIVATE);
		mGuid = _sp.getString("guid", "-1");
		mPlayerId = _sp.getString("playId", "-1");
		mNickName = _sp.getString("nickName", "");
		mServerId = _sp.getString("serverId", "-1");
		mLevel = _sp.getString("level", "-1");
		coopId = _sp.getString("coopid","-1");
	}

	/**
	 * Writes the current in-memory player fields under the keys the Context-only constructor
	 * reads; commit stores synchronously, so the caller waits until the write finishes.
	 */
	public void updateGameInfo(Context aContext) {
		SharedPreferences _sp = aContext.getSharedPreferences(GAME_INFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor _edit = _sp.edit();
		_edit.putString("guid", mGuid);
		_edit.putString("playId", mPlayerId);
		_edit.putString("nickName", mNickName);
		_edit.putString("serverId", mServerId);
		_edit.putString("level", mLevel);
		_edit.putString("coopid", coopId);
		_edit.commit();
	}

	/**
	 * Assigns the fields first so the object and the stored copy match once commit returns, e.g. a
	 * later getmLevel returns the aLevel passed here.
	 */
	public void saveGameInfo(Context aContext, String aNickName, String aGuid, String aPlayId, String aServerId, String aLevel, String aCoopId) {
		SharedPreferences _sp = aContext.getSharedPreferences(GAME_INFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor _edit = _sp.edit();
		mGuid = aGuid;
		mPlayerId = aPlayId;
		mNickName = aNickName;
		mServerId = aServerId;
		mLevel = aLevel;
		coopId = aCoopId;

		_edit.putString("guid", mGuid);
		_edit.putString("playId", mPlayerId);
		_edit.putString("nickName", mNickName);
		_edit.putString("serverId", mServerId);
		_edit.putString("level", mLevel);
		_edit.putString("coopid", coopId);
		_edit.commit();
	}

	public String getmAppKey() {
		return mAppKey;
	}

	public String getmFeiliuAccount() {
		return mFeiliuAccount;
	}

	public String getmAppId() {
		return mAppId;
	}

	public String getmServerId() {
		return mServerId;
	}

	public void setmServerId(String mServerId) {
		this.mServerId = mServerId;
	}

	public String getmGuid() {
		return mGuid;
	}

	public void setmGuid(String mGuid) {
		this.mGuid = mGuid;
	}

	public String getmPlayerId() {
		return mPlayerId;
	}

	public void setmPlayerId(String mPlayerId) {
		this.mPlayerId = mPlayerId;
	}

	public String getmLevel() {
		return mLevel;
	}

	public void setmLevle(String mLevle) {
		this.mLevel = mLevle;
	}

	public String getmCoopId() {
		return coopId;
	}

	public void setCoopId(String coopId) {
		this.coopId = coopId;
	}

	public String getmNickName() {
		return mNickName;
	}

	public void setmNickName(String mNickName) {
		this.mNickName = mNickName;
	}

	public String getmGameVersion() {
		return mGameVersion;
	}

}
