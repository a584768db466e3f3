// Stand-in for Umeng's common SDK (com.umeng.umsdk:common): UMConfigure records the settings it is
// given; nothing is sent anywhere.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    public static boolean logEnabled;
    public static boolean processEvent;
    public static boolean preInited;
    public static boolean inited;
    public static String appKey;
    public static String channel;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
        preInited = true;
    }

    /**
     * Ignores deviceType and pushSecret and starts nothing, unlike the real call, which starts the
     * SDK.
     */
    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        appKey = key;
        channel = channelName;
        inited = true;
    }

    public static void setProcessEvent(boolean enabled) {
        processEvent = enabled;
    }
}
