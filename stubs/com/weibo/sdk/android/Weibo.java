/*
 * Stand-in for the Sina Weibo Android SDK (not to be had here): only the members the game-helper SDK calls.
 */
package com.weibo.sdk.android;

public class Weibo {

    public static boolean isWifi = false;

    private static Weibo instance;

    public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
        if (instance == null) {
            instance = new Weibo();
        }
        return instance;
    }
}
