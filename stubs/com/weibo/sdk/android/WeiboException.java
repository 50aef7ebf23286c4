/*
 * Stand-in for the Sina Weibo Android SDK (not to be had here): only the members the game-helper SDK calls.
 */
package com.weibo.sdk.android;

public class WeiboException extends Exception {

    public WeiboException(String message) {
        super(message);
    }
}
