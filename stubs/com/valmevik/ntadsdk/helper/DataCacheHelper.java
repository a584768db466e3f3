// Stand-in for the maker's ad SDK (com.valmevik.ntadsdk, NTAdSDK 2.8.3; not in the first commit): keeps the last good config
// of each ad position as JSON in the prefs file nt_ad_cache.
package com.valmevik.ntadsdk.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.valmevik.ntadsdk.NTAdSDK;

public class DataCacheHelper {
    private static DataCacheHelper instance;

    public static synchronized DataCacheHelper initialized() {
        if (instance == null) {
            instance = new DataCacheHelper();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return NTAdSDK.getAppContext().getSharedPreferences("nt_ad_cache", Context.MODE_PRIVATE);
    }

    public <T> T getCacheResp(Class<T> clazz, String key) {
        String json = prefs().getString(clazz.getSimpleName() + "_" + key, null);
        return json == null ? null : JSON.parseObject(json, clazz);
    }

    public void saveObject(Object object, Class<?> clazz, String key) {
        prefs().edit().putString(clazz.getSimpleName() + "_" + key, JSON.toJSONString(object)).apply();
    }
}
