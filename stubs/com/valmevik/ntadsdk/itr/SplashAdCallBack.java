// Stand-in for the maker's ad SDK (com.valmevik.ntadsdk, NTAdSDK 2.8.3; not in the first commit): what a splash ad tells the app.
package com.valmevik.ntadsdk.itr;

import android.view.View;

public interface SplashAdCallBack {
    void onAdDismissed();
    void onAdError(String errorMsg);
    void onAdSuccess();
    void onAdTick(long millisUntilFinished);
    boolean onAdClicked(String adTitle, String linkUrl, boolean adClickType, boolean adShowType);
    void onCustomAdSuccess(View adView, boolean isRenderTemplate, String adTitle, String adext);
    void splashAdPrice(String adPrice, String splashAdName);
}
