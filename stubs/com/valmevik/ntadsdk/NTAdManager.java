// Stand-in for the maker's ad SDK (com.valmevik.ntadsdk, NTAdSDK 2.8.3; not in the first commit): reads the values of the config given to NTAdSDK.init.
package com.valmevik.ntadsdk;

public class NTAdManager {
    private static NTAdConfig config() {
        return NTAdSDK.getConfig() != null ? NTAdSDK.getConfig() : new NTAdConfig();
    }

    public static String getAppVersion() {
        return config().appVersion;
    }

    public static String getAppId() {
        return config().appId;
    }

    public static String getAppChannel() {
        return config().appChannel;
    }

    public static String getDouYinClientKey() {
        return config().douYinClientKey;
    }

    public static String getDouYinClientSecret() {
        return config().douYinClientSecret;
    }
}
