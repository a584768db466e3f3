// Stand-in for Tencent GDT / Union ad SDK (com.qq.e, not on Maven Central): the splash ad. No ad is served
// here: fetching answers onNoAD on the main thread.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public void fetchAdOnly() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(5004, "没有广告"));
            }
        });
    }

    /**
     * Shows nothing here, while GDT puts the fetched splash ad into the container.
     */
    public void showAd(ViewGroup container) {
    }
}
