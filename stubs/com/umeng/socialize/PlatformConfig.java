// Stand-in for Umeng share (com.umeng.umsdk:share-core): PlatformConfig keeps the platform keys.
package com.umeng.socialize;

public class PlatformConfig {
    public static String qqZoneId, qqZoneKey, weixinId, weixinSecret, wxFileProvider;

    public static void setQQZone(String id, String key) {
        qqZoneId = id;
        qqZoneKey = key;
    }

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }

    public static void setWXFileProvider(String authority) {
        wxFileProvider = authority;
    }
}
