/*
 * Persists a single account in a private SharedPreferences file and keeps the session in step with
 * it. saveAccount merges into the stored record when the user id matches and replaces the record
 * otherwise. It then reloads the record with getAccount and makes that the session account.
 * getAccount rebuilds a UserAccount from the stored keys, and clear wipes the file without
 * touching the session.
 */
package com.bridetra.platform.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.bridetra.platform.DkPlatform;
import com.bridetra.platform.model.UserAccount;
import com.bridetra.platform.session.SessionManager;
import com.bridetra.platform.util.Constants;

import java.util.Date;

/**
 * 本地保存的帐号。保存同一userId的帐号时只覆盖给出的项，保存后即为当前帐号
 */
public class AccountStore {
	private static AccountStore mInstance;

	public static synchronized AccountStore getInstance() {
		if (mInstance == null) {
			mInstance = new AccountStore();
		}
		return mInstance;
	}

	private SharedPreferences getPreferences() {
		// Resolves the file on each call through the platform's application context, so that
		// context must already be available.
		return DkPlatform.getInstance().getApplicationContext()
				.getSharedPreferences(Constants.PREFS_USER_PRES, Context.MODE_PRIVATE);
	}

	public void saveAccount(UserAccount account) {
		SharedPreferences preferences = getPreferences();
		SharedPreferences.Editor editor = preferences.edit();
		// A different or null user id wipes the old record first; with the same id only non-null,
		// non-zero values overwrite, so saving user "42" with a null phone keeps the phone stored
		// earlier.
		if (account.getUserId() == null || !account.getUserId().equals(preferences.getString("userid", null))) {
			editor.clear();
		}
		putString(editor, "userid", account.getUserId());
		putString(editor, "username", account.getUserName());
		putString(editor, "token", account.getToken());
		putString(editor, "sessionid", account.getSessionId());
		putString(editor, "phonenumber", account.getPhoneNumber());
		putInt(editor, "accounttype", account.getAccountType());
		putInt(editor, "logintype", account.getLoginType());
		putInt(editor, "status", account.getStatus());
		if (account.getLastLoginTime() != null) {
			editor.putLong("lastlogintime", account.getLastLoginTime().getTime());
		}
		// commit writes synchronously, so the getAccount call below sees the merged values.
		editor.commit();
		// The session gets the merged record, not the argument; saving a null user id clears the
		// file and writes no userid key, which sets the session to null.
		SessionManager.getInstance().setCurrentAccount(getAccount());
	}

	/**
	 * @return 保存的帐号，没有时为null
	 */
	public UserAccount getAccount() {
		SharedPreferences preferences = getPreferences();
		// The presence of userid marks a stored account; absent strings read as null and absent
		// ints as 0.
		if (!preferences.contains("userid")) {
			return null;
		}
		UserAccount account = new UserAccount();
		account.setUserId(preferences.getString("userid", null));
		account.setUserName(preferences.getString("username", null));
		account.setToken(preferences.getString("token", null));
		account.setSessionId(preferences.getString("sessionid", null));
		account.setPhoneNumber(preferences.getString("phonenumber", null));
		account.setAccountType(preferences.getInt("accounttype", 0));
		account.setLoginType(preferences.getInt("logintype", 0));
		account.setStatus(preferences.getInt("status", 0));
		// Without a saved time the field stays null instead of becoming the epoch.
		if (preferences.contains("lastlogintime")) {
			account.setLastLoginTime(new Date(preferences.getLong("lastlogintime", 0)));
		}
		return account;
	}

	public void clear() {
		// Leaves the session account untouched; wipeUserLoginInfo clears the session itself.
		getPreferences().edit().clear().commit();
	}

	private static void putString(SharedPreferences.Editor editor, String key, String value) {
		if (value != null) {
			editor.putString(key, value);
		}
	}

	private static void putInt(SharedPreferences.Editor editor, String key, int value) {
		// Zero is never written, so it cannot replace a stored non-zero value.
		if (value != 0) {
			editor.putInt(key, value);
		}
	}
}
