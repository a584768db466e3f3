// Stand-in for the maker's ad SDK (com.valmevik.ntadsdk, NTAdSDK 2.8.3; not in the first commit): what a group's native ad tells the app.
package com.valmevik.ntadsdk.itr;

import android.view.View;

import com.valmevik.ntadsdk.bean.AdInfoBean;

public interface GroupNativeAdCallBack {
    void onGroupNativeAdShow(View view, String title, String desc, AdInfoBean adInfoBean);
    void onGroupNativeAdError(String message);
    void onGroupNativeAdClose();
    void onGroupNativeAdClicked(String adID, String adName, boolean isImageModel, boolean isDownload);
    void groupNativeAdPrice(String adPrice, String adPriceType);
}
