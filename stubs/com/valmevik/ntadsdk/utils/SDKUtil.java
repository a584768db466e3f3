// Stand-in for the maker's ad SDK (com.valmevik.ntadsdk, NTAdSDK 2.8.3; not in the first commit): Android version checks.
package com.valmevik.ntadsdk.utils;

import android.os.Build;

public class SDKUtil {
    public static boolean isAfter23() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
