// Stand-in for the maker's ad SDK (com.valmevik.ntadsdk, NTAdSDK 2.8.3; not in the first commit): the SDK's stored values (prefs file nt_ad_sdk).
package com.valmevik.ntadsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePerfenceUtils {
    private static SharePerfenceUtils instance;
    private final SharedPreferences sp;

    private SharePerfenceUtils(Context context) {
        sp = context.getSharedPreferences("nt_ad_sdk", Context.MODE_PRIVATE);
    }

    public static synchronized SharePerfenceUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SharePerfenceUtils(context);
        }
        return instance;
    }

    public String getKV(String key) {
        return sp.getString(key, "");
    }

    public void putKV(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getUserId() {
        return getKV("user_id");
    }

    public String getLockScreenId() {
        return getKV("lock_screen_id");
    }
}
