/*
 * Loads a Baidu splash ad into the given container and reports load, exposure, click, failure and
 * dismissal through the shared splash callback. showSplashAd must run first, because it stores the
 * container and creates and loads the SDK ad. After the ad has reported onAdLoaded(22, ..., true),
 * the manager calls showAd with type 22 to display it. The isNormal flag is shared by the SDK's
 * dismissal callback and a delayed fallback, so that dismissal is not reported twice.
 */
package com.valmevik.ntadsdk.ad.concurrencysplash;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashLpCloseListener;
import com.valmevik.ntadsdk.bean.SplashAdConfigBean;
import com.valmevik.ntadsdk.itr.BaseConcurrencySplashAd;
import com.valmevik.ntadsdk.itr.manager.SplashManagerAdCallBack;
import com.valmevik.ntadsdk.utils.LogUtil;
import com.valmevik.ntadsdk.view.NTSkipView;

/**
 * 功能：百度开屏广告
 */
public class BaiduConcurrencySplashAd extends BaseConcurrencySplashAd {
    public final String TAG = "百度sdk开屏广告:";
    public SplashAd splashAd;
    public ViewGroup viewGroup;
    /**
     * Set only when the SDK itself dismisses the ad, and read by the fallback posted in
     * onAdPresent.
     */
    public boolean isNormal = false;

    @Override
    public void showAd(int type) {
        // viewGroup is null until showSplashAd runs, so a call before loading does nothing. Type
        // 22 matches the code this class passes to onAdLoaded.
        if (viewGroup != null) {
            if (type == 22) {
                splashAd.show();
            }
        }
    }

    @Override
    public void showSplashAd(Activity activity, String adSource, final ViewGroup adContainer, NTSkipView skipView, final SplashAdConfigBean.AdConfigsBean adConfigsBean, int showTimeType, final int timeout, boolean isCustom, int width, int height, final SplashManagerAdCallBack splashAdCallBack) {
        // Static cap of 30 MB on the Baidu SDK's video cache, set before each splash request.
        SplashAd.setMaxVideoCacheCapacityMb(30);
        this.viewGroup = adContainer;
        splashAd = new SplashAd(activity, adContainer, new SplashLpCloseListener() {
            @Override
            public void onADLoaded() {
                LogUtil.e(TAG + "onADLoaded");
                splashAdCallBack.onAdSuccess(null, adConfigsBean.getIsFullScreen() == 1, "", "");
                splashAdCallBack.onAdLoaded(22, adConfigsBean, true);
            }

            @Override
            public void onAdPresent() {
                splashAdCallBack.onSplashAdExposure();
                // Fallback dismissal: timeout + 500 ms after presentation, the manager is told of
                // dismissal unless the SDK has already dismissed the ad. With a timeout of 5000
                // this fires at 5500 ms.
                adContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isNormal) {
                            splashAdCallBack.onAdDismissed();
                        }
                    }
                }, timeout + 500);
            }

            @Override
            public void onAdDismissed() {
                isNormal = true;
                splashAdCallBack.onAdDismissed();
            }

            @Override
            public void onAdFailed(String message) {
                LogUtil.e(TAG + message);
                // Failure reports onAdLoaded false before onAdError, always with code 93001 and
                // the SDK's message.
                splashAdCallBack.onAdLoaded(22, adConfigsBean, false);
                splashAdCallBack.onAdError("9300", 93001, message, adConfigsBean);
            }

            @Override
            public void onAdClick() {
                splashAdCallBack.onAdClicked("", "", false, false);
            }

            @Override
            public void onLpClosed() {

            }

        }, adConfigsBean.getPlacementID(), true);
        splashAd.load();
    }
}
