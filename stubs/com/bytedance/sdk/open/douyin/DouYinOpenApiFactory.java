// Stand-in for the Douyin OpenSDK (com.bytedance.sdk.open, not on Maven Central): makes the Douyin API. The Douyin app
// is not installed here, so authorize cannot hand over and answers false.
package com.bytedance.sdk.open.douyin;

import android.app.Activity;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

public class DouYinOpenApiFactory {
    public static DouYinOpenApi create(Activity activity) {
        return new DouYinOpenApi() {
            @Override
            public boolean authorize(Authorization.Request request) {
                return false;
            }
        };
    }
}
