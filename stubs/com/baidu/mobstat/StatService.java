/*
 * Stand-in for the Baidu mobile-statistics SDK's StatService (the real SDK can't be had and would
 * send data off the machine): it only keeps what it was given, so a caller can see it.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    public static String appKey;
    public static String appChannel;
    public static SendStrategyEnum sendStrategy;
    public static String lastEventId;
    public static String lastEventLabel;

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static void setAppChannel(String channel) {
        appChannel = channel;
    }

    public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int hours, boolean onlyWifi) {
        sendStrategy = strategy;
    }

    public static void onEvent(Context context, String eventId, String label) {
        lastEventId = eventId;
        lastEventLabel = label;
    }
}
