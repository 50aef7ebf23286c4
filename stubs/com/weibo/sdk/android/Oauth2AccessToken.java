/*
 * Stand-in for the Sina Weibo Android SDK (not to be had here): only the members the game-helper SDK calls.
 */
package com.weibo.sdk.android;

public class Oauth2AccessToken {

    private String token = "";
    private long expiresTime = 0;

    public Oauth2AccessToken() {
    }

    /** expiresIn: seconds from now. */
    public Oauth2AccessToken(String token, String expiresIn) {
        this.token = token == null ? "" : token;
        if (expiresIn != null && !expiresIn.isEmpty()) {
            expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
        }
    }

    public boolean isSessionValid() {
        return !token.isEmpty() && System.currentTimeMillis() < expiresTime;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token == null ? "" : token;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }
}
