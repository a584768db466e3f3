// Stand-in for the maker's ad SDK (com.valmevik.ntadsdk, NTAdSDK 2.8.3; not in the first commit): what a banner ad tells the app.
package com.valmevik.ntadsdk.itr;

import android.view.View;

public interface BannerAdCallBack {
    void onBannerAdShow(View view);
    void onBannerAdError(String message);
    void onBannerAdClose();
    boolean onBannerAdClicked(String adID, String adName, boolean isImageModel, boolean isDownload);
    void bannerAdPrice(String adPrice, String adPriceType);
}
