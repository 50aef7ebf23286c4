/*
 * Receives either the user info with a logged-in flag, or a request to exit.
 */
package com.fl.gamehelper.service;

import com.fl.gamehelper.base.info.UserInfo;

public interface UserAccountCallback {
    public void acquireUserInfo(UserInfo info, boolean isLogin);
    public void errorToExit();
}
