/*
 * Keeps the process's current account in a lazily created singleton; AccountStore and OrderInfo
 * replace it, and ConfigInitializer reads it for request headers.
 */
package com.bridetra.platform.session;

import com.bridetra.platform.entry.DkBaseUserInfo;
import com.bridetra.platform.model.UserAccount;

/**
 * 当前会话的帐号，由AccountStore在保存帐号时设置
 */
public class SessionManager {
	private static SessionManager mInstance;
	/**
	 * Null means no account is active.
	 */
	private UserAccount mCurrentAccount;

	public static synchronized SessionManager getInstance() {
		if (mInstance == null) {
			mInstance = new SessionManager();
		}
		return mInstance;
	}

	public UserAccount getCurrentAccount() {
		return mCurrentAccount;
	}

	public void setCurrentAccount(UserAccount account) {
		mCurrentAccount = account;
	}

	/**
	 * @return 当前用户的uid和sessionid，没有当前帐号时为null
	 */
	public DkBaseUserInfo getLoginUser() {
		if (mCurrentAccount == null) {
			return null;
		}
		// A new snapshot on each call, so later changes to the account are not reflected in it.
		return new DkBaseUserInfo(mCurrentAccount.getUserId(), mCurrentAccount.getSessionId());
	}

	public String getUserId() {
		return mCurrentAccount == null ? null : mCurrentAccount.getUserId();
	}

	public void clear() {
		mCurrentAccount = null;
	}
}
