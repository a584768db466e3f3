// Stand-in for the Douyin OpenSDK (com.bytedance.sdk.open, not on Maven Central): the Douyin app's sign-in.
package com.bytedance.sdk.open.douyin.api;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;

public interface DouYinOpenApi {
    boolean authorize(Authorization.Request request);
}
