/*
 * Provides two device identifiers: the system ANDROID_ID, read fresh on each call, and a random
 * UUID that is kept in the analytics prefs file.
 */
package cn.nt.lib.analytics.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

import cn.nt.lib.analytics.PrefsStore;

public class DeviceIdHelper {

    /**
     * The ANDROID_ID, or null where the device gives none.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * A random id made on first use and kept for this install.
     */
    public static synchronized String getDeviceUuid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PrefsStore.PREFS_NAME, Context.MODE_PRIVATE);
        String uuid = prefs.getString("NT_ANALYTICS_DEVICE_UUID", "");
        // The class lock stops two threads from making different ids on first use; an empty stored
        // value counts as no id.
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            // commit writes before returning, so the same id comes back after a restart; clearing
            // the app's data leads to a new one.
            prefs.edit().putString("NT_ANALYTICS_DEVICE_UUID", uuid).commit();
        }
        return uuid;
    }
}
