/*
 * Wraps Gson to convert between JSON strings and objects, and swallows failures. fromJson returns
 * null for empty or unparsable input, and toJson returns an empty string when serialization
 * throws.
 */
package cn.nt.lib.analytics;

import android.text.TextUtils;

public class JsonUtil {

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (!TextUtils.isEmpty(json)) {
            T pojo = null;
            com.google.gson.Gson gson = new com.google.gson.GsonBuilder().create();
            try {
                pojo = gson.fromJson(json, clazz);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return pojo;
        }
        return null;
    }

    public static <T> String toJson(T pojo) {
        String json = "";
        // Null fields are written as explicit JSON nulls instead of being dropped.
        com.google.gson.Gson gson = new com.google.gson.GsonBuilder().serializeNulls().create();
        try {
            json = gson.toJson(pojo);
        } catch (Exception e) {
            e.printStackTrace();
            json = "";
        }
        return json;
    }

}
