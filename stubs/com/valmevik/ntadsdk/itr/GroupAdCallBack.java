// Stand-in for the maker's ad SDK (com.valmevik.ntadsdk, NTAdSDK 2.8.3; not in the first commit): the result of loading a group ad position's config.
package com.valmevik.ntadsdk.itr;

public interface GroupAdCallBack {
    void onGroupAdSuccess(int displayType, String info);
    void onGroupAdError(String message);
}
