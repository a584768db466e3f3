// Stand-in for ByteDance Pangle (com.bytedance.sdk.openadsdk, not on Maven Central): the SDK entry point.
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    private static final TTAdManager manager = new TTAdManager();

    public static TTAdManager getAdManager() {
        return manager;
    }
}
