// Stand-in for the maker's ad SDK (com.valmevik.ntadsdk, NTAdSDK 2.8.3; not in the first commit): guards against double taps:
// check(view) tells whether the same view was tapped again within half a second.
package com.valmevik.ntadsdk.utils;

import android.view.View;

public class FastClickCheck {
    private static final long INTERVAL = 500;
    private static int lastViewId;
    private static long lastClickTime;

    public static boolean check(View view) {
        long now = System.currentTimeMillis();
        boolean fast = view.getId() == lastViewId && now - lastClickTime < INTERVAL;
        lastViewId = view.getId();
        lastClickTime = now;
        return fast;
    }
}
