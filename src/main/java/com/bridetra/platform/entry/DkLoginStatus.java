/*
 * OrderInfo.getLoginStatus returns one of these three states on each call.
 */
package com.bridetra.platform.entry;

/**
 * 用户的登录状态：未登录、游客登录、正式帐号登录
 */
public enum DkLoginStatus {
	NOT_LOGINED, GUEST_LOGINED, LOGINED
}
