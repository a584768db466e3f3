// Stand-in for the maker's ad SDK (com.valmevik.ntadsdk, NTAdSDK 2.8.3; not in the first commit): device identity for the ad
// reports. A user counts as new on the day of the first call.
package com.valmevik.ntadsdk.utils;

import android.content.Context;
import android.provider.Settings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DeviceUtil {

    public static boolean isNewUser(Context context, long nowMillis) {
        SharePerfenceUtils sp = SharePerfenceUtils.getInstance(context);
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        String first = sp.getKV("first_day");
        if (first.isEmpty()) {
            first = day.format(new Date(nowMillis));
            sp.putKV("first_day", first);
        }
        return first.equals(day.format(new Date(nowMillis)));
    }

    /** Apps may not read the IMEI since Android 10; the ANDROID_ID stands in for it. */
    public static String getAnalyticsImei(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The advertising id; no OAID SDK is wired into the ad SDK, so the ANDROID_ID stands in. */
    public static String getIDFA(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
