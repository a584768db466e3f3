// Stand-in for the maker's ad SDK (com.valmevik.ntadsdk, NTAdSDK 2.8.3; not in the first commit): what a network's splash ad tells the SDK's splash manager.
package com.valmevik.ntadsdk.itr.manager;

import android.view.View;

import com.valmevik.ntadsdk.bean.SplashAdConfigBean;

public interface SplashManagerAdCallBack {
    void onAdError(String code, int errorCode, String errorMsg, SplashAdConfigBean.AdConfigsBean adConfigsBean);
    void onAdSuccess(View customView, boolean isFullScreen, String title, String buttonText);
    void onAdLoaded(int type, SplashAdConfigBean.AdConfigsBean adConfigsBean, boolean isSuccess);
    void onAdDismissed();
    void onAdTick(long millisUntilFinished);
    boolean onAdClicked(String title, String url, boolean isImageModel, boolean isDownload);
    void onSplashAdExposure();
}
