package cn.nt.lib.analytics;

import android.text.TextUtils;

public class JsonUtil {

    /**
     * Returns null for empty input or when parsing fails, so callers must null-check.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (!TextUtils.isEmpty(json)) {
            T pojo = null;
            f.p.b.f_2 gson = new f.p.b.g_2().a();
            try {
                pojo = gson.a(json, clazz);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return pojo;
        }
        return null;
    }

    /**
     * Returns "" if serialization throws. An empty cache string is treated as no cache.
     */
    public static <T> String toJson(T pojo) {
        String json = "";
        f.p.b.f_2 gson = new f.p.b.g_2().g().a();
        try {
            json = gson.a(pojo);
        } catch (Exception e) {
            e.printStackTrace();
            json = "";
        }
        return json;
    }

}
