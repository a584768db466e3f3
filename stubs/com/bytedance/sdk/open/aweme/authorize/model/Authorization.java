// Stand-in for the Douyin OpenSDK (com.bytedance.sdk.open, not on Maven Central): a sign-in request.
package com.bytedance.sdk.open.aweme.authorize.model;

public class Authorization {
    public static class Request {
        public String scope;
        public String state;
        public String callerLocalEntry;
    }
}
