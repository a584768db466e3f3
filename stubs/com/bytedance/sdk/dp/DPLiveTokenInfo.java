// Stand-in for ByteDance's Douyin content SDK (com.bytedance.sdk.dp, not on Maven Central): a Douyin access token.
package com.bytedance.sdk.dp;

public class DPLiveTokenInfo {
    public String accessToken;
    public String openId;
    public long expireAt;
    public String name;

    public DPLiveTokenInfo(String accessToken, String openId, long expireAt, String name) {
        this.accessToken = accessToken;
        this.openId = openId;
        this.expireAt = expireAt;
        this.name = name;
    }
}
