// Stand-in for Tencent GDT / Union ad SDK (com.qq.e, not on Maven Central): the result of caching a video.
package com.qq.e.ads.nativ;

public interface VideoPreloadListener {
    void onVideoCached();
    void onVideoCacheFailed(int code, String msg);
}
