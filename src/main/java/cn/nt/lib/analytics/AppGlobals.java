/*
 * Static state shared across the analytics package; it stays null and false until init sets it.
 */
package cn.nt.lib.analytics;

import android.content.Context;

/**
 * Set by NTAnalytics.init: the application context and whether the SDK may collect ids.
 */
public class AppGlobals {
    public static Context context;
    public static boolean sdkEnabled;
}
