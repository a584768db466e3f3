/*
 * Debug logging for the analytics code, switched on and off by the static flag enabled.
 */
package cn.nt.lib.analytics;

import android.util.Log;

/**
 * Logs only while NTAnalytics is in debug mode.
 */
public class AnalyticsLog {
    public static boolean enabled;

    public static void log(String msg) {
        log(msg, null);
    }

    public static void log(String msg, Object extra) {
        if (enabled) {
            // extra is appended after one space; when it is null the message is logged alone.
            Log.d("NTAnalytics", extra == null ? msg : msg + " " + extra);
        }
    }
}
