// Stand-in for the maker's ad SDK (com.valmevik.ntadsdk, NTAdSDK 2.8.3; not in the first commit): image ads. No ad network
// is there to fill them: every request ends with "no ad" on the main thread.
package com.valmevik.ntadsdk.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.valmevik.ntadsdk.bean.ImageOptionsBean;
import com.valmevik.ntadsdk.itr.ImageAdCallBack;

import java.util.List;

public class ImageAdManager {
    public List<View> clickedViews;

    public void registerClickedViews(List<View> views) {
        clickedViews = views;
    }

    public void showImageAd(Context context, String placeId, ViewGroup adContainer, ImageOptionsBean options,
                            final ImageAdCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onImageAdError("没有广告");
            }
        });
    }

    public float getImageAdWidth() {
        return 0;
    }

    public float getImageAdHeight() {
        return 0;
    }

    public void adPause() {
    }

    public void adResume() {
    }

    public void adDestroy() {
    }
}
