// Stand-in for Baidu Mobads (com.baidu.mobad(s), not on Maven Central): the splash ad. No ad is served
// here: loading answers onAdFailed on the main thread.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAd {
    private final SplashLpCloseListener listener;

    public SplashAd(Context context, ViewGroup container, SplashLpCloseListener listener, String placeId, boolean canClick) {
        this.listener = listener;
    }

    public static void setMaxVideoCacheCapacityMb(int mb) {
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed("没有广告");
            }
        });
    }

    /**
     * Empty here; no splash ad is ever drawn.
     */
    public void show() {
    }
}
