// Stand-in for Baidu Mobads (com.baidu.mobad(s), not on Maven Central): why a native ad request failed.
package com.baidu.mobad.feeds;

public enum NativeErrorCode {
    UNKNOWN, LOAD_AD_FAILED, CONFIG_ERROR
}
