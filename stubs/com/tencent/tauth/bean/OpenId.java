/*
 * Stand-in for the Tencent open API (tauth) SDK (not to be had here): only the members the game-helper SDK calls.
 */
package com.tencent.tauth.bean;

public class OpenId {

    private final String openId;

    public OpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }
}
