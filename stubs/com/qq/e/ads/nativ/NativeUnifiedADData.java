// Stand-in for Tencent GDT / Union ad SDK (com.qq.e, not on Maven Central): one loaded self-render ad.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.compliance.DownloadConfirmListener;

import java.util.List;

public interface NativeUnifiedADData {
    void resume();
    void destroy();
    void setDownloadConfirmListener(DownloadConfirmListener listener);
    int getAdPatternType();
    String getImgUrl();
    String getTitle();
    String getDesc();
    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams closeParams, List<View> clickViews);
    void setNativeAdEventListener(NativeADEventListener listener);
    void preloadVideo(VideoPreloadListener listener);
    void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener);
}
