// Stand-in for Baidu Mobads (com.baidu.mobad(s), not on Maven Central): one loaded native ad.
package com.baidu.mobad.feeds;

import android.content.Context;
import android.view.View;

public interface NativeResponse {
    boolean isAdAvailable(Context context);
    String getTitle();
    String getDesc();
    boolean isDownloadApp();
    String getImageUrl();
    String getBaiduLogoUrl();
    String getAdLogoUrl();
    void recordImpression(View view);
    void handleClick(View view);
}
