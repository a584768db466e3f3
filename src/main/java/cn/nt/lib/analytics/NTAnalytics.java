/*
 * init must run before any other analytics call. It fills AppGlobals, which PrefsStore and
 * HttpClient read, then saves the app id, key and channel to prefs, and only then starts
 * SessionManager.
 */
package cn.nt.lib.analytics;

import android.content.Context;

/**
 * Entry point of the NT analytics SDK: stores the app's id and key, then starts session tracking.
 */
public class NTAnalytics {
    public static boolean deviceMac;

    public static void init(Context context, String appId, String appKey, String channel, int debug) {
        // Keeping the application context means the static field never holds on to an Activity.
        AppGlobals.context = context.getApplicationContext();
        AppGlobals.sdkEnabled = true;
        // Only 1 turns logging on; any other value turns it off.
        AnalyticsLog.enabled = debug == 1;
        PrefsStore.getInstance().editor.putString("NT_ANALYTICS_APPID", appId);
        PrefsStore.getInstance().editor.putString("NT_ANALYTICS_APPKEY", appKey);
        PrefsStore.getInstance().editor.putString("NT_ANALYTICS_CHANNEL", channel);
        // The three puts share PrefsStore's editor, and this one synchronous commit writes them
        // together before SessionManager starts.
        PrefsStore.getInstance().editor.commit();
        SessionManager.getInstance().initialize();
    }

    public static void setDebug(boolean debug) {
        AnalyticsLog.enabled = debug;
    }

    /**
     * Whether reports may carry the device's MAC address.
     */
    public static boolean isDeviceMac() {
        return deviceMac;
    }
}
