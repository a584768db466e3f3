// Stand-in for the maker's ad SDK (com.valmevik.ntadsdk, NTAdSDK 2.8.3; not in the first commit): the SDK entry point that keeps the app context and config.
package com.valmevik.ntadsdk;

import android.content.Context;

public class NTAdSDK {
    private static Context appContext;
    private static NTAdConfig config;

    public static void init(Context context, NTAdConfig adConfig) {
        appContext = context.getApplicationContext();
        config = adConfig;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static NTAdConfig getConfig() {
        return config;
    }
}
