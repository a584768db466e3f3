// Stand-in for the maker's ad SDK (com.valmevik.ntadsdk, NTAdSDK 2.8.3; not in the first commit): what a network's interstitial tells the SDK's interstitial manager.
package com.valmevik.ntadsdk.itr.manager;

import com.valmevik.ntadsdk.bean.ScreenAdConfigBean;

public interface ScreenManagerAdImageLoadCallBack {
    void onScreenImageLoadFailed(String code, int errorCode, String errorMsg, ScreenAdConfigBean.AdConfigsBean adConfigsBean);
    void onScreenImageLoadSuccess();
    void onScreenClose();
    void onScreenImageAdExposure();
    boolean onScreenImageClicked(String title, String url, boolean isImageModel, boolean isDownload);
}
