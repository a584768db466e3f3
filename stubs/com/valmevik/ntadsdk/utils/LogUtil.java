// Stand-in for the maker's ad SDK (com.valmevik.ntadsdk, NTAdSDK 2.8.3; not in the first commit): the SDK's error log.
package com.valmevik.ntadsdk.utils;

import android.util.Log;

public class LogUtil {
    public static void e(String msg) {
        Log.e("NTADSDK", String.valueOf(msg));
    }
}
