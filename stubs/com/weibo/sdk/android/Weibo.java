/*
 * Stand-in for the Sina Weibo Android SDK (not to be had here): only the members the game-helper SDK calls.
 * It also plays the Weibo user signed in on this phone and keeps the tokens granted to that user.
 */
package com.weibo.sdk.android;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class Weibo {

    public static boolean isWifi = false;

    private static Weibo instance;

    /** The Weibo user signed in on this phone. */
    public static long userUid = 1000000000L + new Random().nextInt(1000000000);
    public static String userScreenName = "微博用户" + userUid;

    /** The access tokens granted, with the uid of the user each was granted to. */
    public static final Map<String, Long> grants = new ConcurrentHashMap<>();

    public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
        if (instance == null) {
            instance = new Weibo();
        }
        return instance;
    }
}
