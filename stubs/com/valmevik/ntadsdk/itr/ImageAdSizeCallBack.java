// Stand-in for the maker's ad SDK (com.valmevik.ntadsdk, NTAdSDK 2.8.3; not in the first commit): the size an express image ad was rendered at.
package com.valmevik.ntadsdk.itr;

public interface ImageAdSizeCallBack {
    void onAdShow(float width, float height);
}
