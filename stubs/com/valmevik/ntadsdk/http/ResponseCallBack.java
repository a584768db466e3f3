// Stand-in for the maker's ad SDK (com.valmevik.ntadsdk, NTAdSDK 2.8.3; not in the first commit): the answer of an ad backend request.
package com.valmevik.ntadsdk.http;

public interface ResponseCallBack {
    void onSucess(String response);

    void onError(String message);
}
