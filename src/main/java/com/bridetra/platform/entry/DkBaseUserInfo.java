/*
 * Holds a fixed pair of user id and session id, copied from the session account when
 * SessionManager.getLoginUser builds it.
 */
package com.bridetra.platform.entry;

/**
 * 当前登录用户的基本信息
 */
public class DkBaseUserInfo {
	private String uid;
	private String sessionId;

	public DkBaseUserInfo(String uid, String sessionId) {
		this.uid = uid;
		this.sessionId = sessionId;
	}

	public String getUid() {
		return uid;
	}

	public String getSessionId() {
		return sessionId;
	}
}
