// Stand-in for the maker's ad SDK (com.valmevik.ntadsdk, NTAdSDK 2.8.3; not in the first commit): what a rewarded video tells the app.
package com.valmevik.ntadsdk.itr;

public interface VideoAdCallBack {
    void onVideoAdSuccess();
    void onVideoAdError(String errorMsg);
    void onVideoAdClose();
    void onVideoAdSkip();
    void onVideoAdComplete();
    void onRewardVerify();
    void onVideoAdClicked();
    void videoAdPrice(String price, String extra);
}
