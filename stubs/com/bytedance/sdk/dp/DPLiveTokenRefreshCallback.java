// Stand-in for ByteDance's Douyin content SDK (com.bytedance.sdk.dp, not on Maven Central): the answer to a live token refresh.
package com.bytedance.sdk.dp;

public interface DPLiveTokenRefreshCallback {
    void onSuccess(DPLiveTokenInfo tokenInfo);
    void onFailed(Exception e);
}
