/*
 * Supplies the live SDK with the token held by DouyinHelper. When the SDK reports a token invalid,
 * it returns the stored token at once if it differs from the reported one; otherwise it hands the
 * callback to DouyinHelper.register, which later completes it after authorization or a token
 * request.
 */
package com.valmevik.ntadsdk;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.dp.DPLiveTokenInfo;
import com.bytedance.sdk.dp.DPLiveTokenRefreshCallback;
import com.bytedance.sdk.dp.IDPLiveTokenInjectionAuth;

import java.util.Map;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LiveHostTokenInjectAuth implements IDPLiveTokenInjectionAuth {

    @Override
    public boolean isLogin() {
        // Always reports a login, so the SDK relies on onTokenInvalid to obtain a token.
        return true;
    }

    @Override
    public void onTokenInvalid(@Nullable DPLiveTokenInfo tokenInfo, @NonNull DPLiveTokenRefreshCallback refreshCallback, @Nullable Activity activity, @Nullable Map<String, String> extraMap) {
        // The stored token is handed back only when it is newer than the one reported invalid.
        if (tokenInfo != null && !TextUtils.isEmpty(getDouyinToken()) && !getDouyinToken().equals(tokenInfo.accessToken)) {
            refreshCallback.onSuccess(getTokenInfo());
        } else {
            // Covers a null tokenInfo, no stored token, or a stored token equal to the invalid
            // one.
            DouyinHelper.getInstance().register(activity, this, refreshCallback);
        }
    }

    private String getDouyinToken() {
        return DouyinHelper.getInstance().getToken();
    }

    private String getOpenId() {
        return DouyinHelper.getInstance().getOpenId();
    }

    private long getExpireAt() {
        // Reported expiry is the largest long, so the token never appears to expire by time.
        return Long.MAX_VALUE;
    }

    public DPLiveTokenInfo getTokenInfo() {
        // Returns null when no token is stored, and callers pass that null straight to onSuccess.
        if (TextUtils.isEmpty(getDouyinToken())) {
            return null;
        }
        return new DPLiveTokenInfo(getDouyinToken(), getOpenId(), getExpireAt(), "Venv Test");
    }
}
