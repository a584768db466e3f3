// Stand-in for the maker's ad SDK (com.valmevik.ntadsdk, NTAdSDK 2.8.3; not in the first commit): the splash ad. It shows
// an ad view in the container for five seconds with the skip view counting down, then ends;
// the skip view ends it at once.
package com.valmevik.ntadsdk.manager;

import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valmevik.ntadsdk.itr.SplashAdCallBack;
import com.valmevik.ntadsdk.view.NTSkipView;

public class SplashAdManager {
    public static final long SHOW_MILLIS = 5000;

    public CountDownTimer countDownTimer;

    public void showSplashAd(String placeId, Activity activity, ViewGroup adContainer, NTSkipView skipView,
                             int adHeight, final SplashAdCallBack callBack) {
        if (activity == null || adContainer == null) {
            callBack.onAdError("没有广告");
            return;
        }
        TextView adView = new TextView(activity);
        adView.setText("广告 " + placeId);
        adView.setGravity(Gravity.CENTER);
        adView.setTextColor(Color.parseColor("#3E2723"));
        adView.setBackgroundColor(Color.parseColor("#FFE0B2"));
        adContainer.removeAllViews();
        adContainer.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onAdClicked("广告 " + placeId, "", false, false);
            }
        });
        if (skipView != null) {
            skipView.setVisibility(View.VISIBLE);
            skipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    countDownTimer.cancel();
                    callBack.onAdDismissed();
                }
            });
        }
        callBack.onAdSuccess();
        countDownTimer = new CountDownTimer(SHOW_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                callBack.onAdTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                callBack.onAdDismissed();
            }
        }.start();
    }
}
