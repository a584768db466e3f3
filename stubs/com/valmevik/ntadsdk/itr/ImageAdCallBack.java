// Stand-in for the maker's ad SDK (com.valmevik.ntadsdk, NTAdSDK 2.8.3; not in the first commit): what an image ad tells the app.
package com.valmevik.ntadsdk.itr;

import android.view.View;

import com.valmevik.ntadsdk.bean.AdInfoBean;

public interface ImageAdCallBack {
    void onImageAdShow(View view, String title, String desc, AdInfoBean adInfoBean);
    void onImageAdError(String message);
    void onImageAdClose();
    boolean onImageAdClicked(String adID, String adName, boolean isImageModel, boolean isDownload);
    void imageAdPrice(String adPrice, String adPriceType);
}
