// Stand-in for the maker's ad SDK (com.valmevik.ntadsdk, NTAdSDK 2.8.3; not in the first commit): what a network's image ad tells the SDK's image manager.
package com.valmevik.ntadsdk.itr.manager;

import android.view.View;

import com.valmevik.ntadsdk.bean.AdInfoBean;
import com.valmevik.ntadsdk.bean.ImageAdConfigBean;

public interface ImageManagerAdCallBack {
    void onAdSuccess();
    void onImageAdError(String code, int errorCode, String errorMsg, ImageAdConfigBean.AdConfigsBean adConfigsBean);
    void onImageAdShow(View view, String adId, String placeId, AdInfoBean adInfoBean);
    boolean onImageAdClicked(String title, String url, boolean isImageModel, boolean isDownload);
    void onImageAdClose();
}
