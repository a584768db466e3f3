// Stand-in for ByteDance's Douyin content SDK (com.bytedance.sdk.dp, not on Maven Central): the host app's Douyin sign-in for live rooms.
package com.bytedance.sdk.dp;

import android.app.Activity;

import java.util.Map;

public interface IDPLiveTokenInjectionAuth {
    boolean isLogin();
    void onTokenInvalid(DPLiveTokenInfo tokenInfo, DPLiveTokenRefreshCallback callback, Activity activity, Map<String, String> extra);
}
