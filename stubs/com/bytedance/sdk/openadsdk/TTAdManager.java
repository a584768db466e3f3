// Stand-in for ByteDance Pangle (com.bytedance.sdk.openadsdk, not on Maven Central): makes ad loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
