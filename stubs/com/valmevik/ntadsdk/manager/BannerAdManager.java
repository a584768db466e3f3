// Stand-in for the maker's ad SDK (com.valmevik.ntadsdk, NTAdSDK 2.8.3; not in the first commit): banner ads. No ad network
// is there to fill them: every request ends with "no ad" on the main thread.
package com.valmevik.ntadsdk.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.valmevik.ntadsdk.itr.BannerAdCallBack;

public class BannerAdManager {
    public String imageColor;
    public String textColor;
    public int adContainerWidth;

    public void setImageColor(String color) {
        imageColor = color;
    }

    public void setTextColor(String color) {
        textColor = color;
    }

    public void setAdContainerWidth(int width) {
        adContainerWidth = width;
    }

    public void showBannerAd(Activity activity, String placeId, ViewGroup adContainer, final BannerAdCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onBannerAdError("没有广告");
            }
        });
    }

    public float getBannerAdWidth() {
        return 0;
    }

    public float getBannerAdHeight() {
        return 0;
    }
}
