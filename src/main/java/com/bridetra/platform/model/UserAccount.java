/*
 * Mutable bean for one account, passed between AccountStore, which persists it, and
 * SessionManager, which holds the current one.
 */
package com.bridetra.platform.model;

import java.util.Date;

/**
 * 用户帐号。accountType: 1 游客，2 登录；loginType: 1 本平台帐号，2 百度帐号
 */
public class UserAccount {
	private String userId;
	private String userName;
	private String token;
	private String sessionId;
	private String phoneNumber;
	/**
	 * AccountStore skips zero ints when saving, so 0 means "not given" for accountType, loginType
	 * and status.
	 */
	private int accountType;
	private int loginType;
	private int status;
	/**
	 * Stored as epoch milliseconds; a null time is not written, so a saved time for the same user
	 * stays in place.
	 */
	private Date lastLoginTime;

	public UserAccount() {
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public int getAccountType() {
		return accountType;
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}

	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Date getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(Date lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}
}
