/*
 * Single access point to the SharedPreferences file nt_analytics. The getters read stored values,
 * and the setters write through one shared editor and commit at once. The instance is made lazily
 * from AppGlobals.context, so NTAnalytics.init has to have run first.
 */
package cn.nt.lib.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import cn.nt.lib.analytics.device.DeviceIdHelper;

/**
 * The SDK's stored ids, keys and report cache (prefs file nt_analytics).
 */
public class PrefsStore {
    public static final String PREFS_NAME = "nt_analytics";
    public static final String SDK_VERSION = "1.1.6";

    public static PrefsStore instance;

    public static PrefsStore getInstance() {
        if (instance == null) {
            synchronized (PrefsStore.class) {
                if (instance == null) {
                    // The instance is built from AppGlobals.context; if init has not set it yet,
                    // this throws a NullPointerException.
                    instance = new PrefsStore(AppGlobals.context);
                }
            }
        }
        return instance;
    }

    public final SharedPreferences prefs;
    /**
     * One editor is shared by all callers. Values put by anyone, such as NTAnalytics.init, wait in
     * it until the next commit from any method here writes them.
     */
    public final SharedPreferences.Editor editor;

    public PrefsStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public String getAppId() {
        // A missing key gives "", as with every string getter below.
        return prefs.getString("NT_ANALYTICS_APPID", "");
    }

    public String getDeviceId() {
        return prefs.getString("NT_ANALYTICS_DEVICE_ID", "");
    }

    public String getSdkVersion() {
        // Returns the constant, not a stored value.
        return SDK_VERSION;
    }

    public String getImei() {
        return prefs.getString("NT_ANALYTICS_REAL_IMEI", "");
    }

    public String getAndroidId() {
        return prefs.getString("NT_ANALYTICS_ANDROID_ID", "");
    }

    public String getOaid() {
        return prefs.getString("NT_ANALYTICS_DEVICE_OAID", "");
    }

    public String getDeviceUa() {
        return prefs.getString("NT_ANALYTICS_DEVICE_UA", "");
    }

    public String getDeviceUuid() {
        // Delegates to DeviceIdHelper, which keeps its id in this same prefs file but through its
        // own editor.
        return DeviceIdHelper.getDeviceUuid(AppGlobals.context);
    }

    public String getReportCache() {
        return prefs.getString("NT_ANALYTICS_REPORT_CACHE", "");
    }

    public void setReportCache(String json) {
        editor.putString("NT_ANALYTICS_REPORT_CACHE", json);
        // commit writes synchronously on the calling thread; its boolean result is dropped.
        editor.commit();
    }

    /**
     * -1 not known yet, 0 the device gives no OAID, 1 the OAID is stored.
     */
    public int getOaidState() {
        return prefs.getInt("NT_ANALYTICS_OAID_STATE", -1);
    }

    public void setOaidState(int state) {
        editor.putInt("NT_ANALYTICS_OAID_STATE", state);
        editor.commit();
    }
}
