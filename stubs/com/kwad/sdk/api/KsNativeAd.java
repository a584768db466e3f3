// Stand-in for Kuaishou ad SDK (com.kwad.sdk.api, not on Maven Central): a loaded native ad.
package com.kwad.sdk.api;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface KsNativeAd {
    int getMaterialType();
    View getVideoView(Context context, KsAdVideoPlayConfig config);
    String getAppName();
    String getAdDescription();
    void setVideoPlayListener(VideoPlayListener listener);
    List<KsImage> getImageList();
    void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener);

    interface VideoPlayListener {
        void onVideoPlayStart();

        void onVideoPlayError(int what, int extra);

        void onVideoPlayComplete();
    }

    interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);
    }
}
