/*
 * Fetches a GDT splash ad without showing it, then displays it in the stored container when the
 * manager calls showAd with type 2. showSplashAd stores the container, hides the shared skip view
 * and starts fetchAdOnly. The SDK listener forwards load, tick, exposure, click, failure and
 * dismissal to the manager callback. showAd does nothing until showSplashAd has set viewGroup.
 */
package com.valmevik.ntadsdk.ad.concurrencysplash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.valmevik.ntadsdk.bean.SplashAdConfigBean;
import com.valmevik.ntadsdk.itr.BaseConcurrencySplashAd;
import com.valmevik.ntadsdk.itr.manager.SplashManagerAdCallBack;
import com.valmevik.ntadsdk.utils.LogUtil;
import com.valmevik.ntadsdk.view.NTSkipView;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * 功能：广点通开屏广告
 */
public class GDTConcurrencySplashAd extends BaseConcurrencySplashAd {
    public final String TAG="广点通sdk开屏广告:";
    public SplashAD splashAD;
    public ViewGroup viewGroup;

    @Override
    public void showAd(int type) {
        if (viewGroup != null) {
            if (type == 2) {
                splashAD.showAd(viewGroup);
            }
        }
    }

    @Override
    public void showSplashAd(Activity activity,String adSource, ViewGroup adContainer, NTSkipView skipView, final SplashAdConfigBean.AdConfigsBean adConfigsBean, final int showTimeType, final int timeout, boolean isCustom, int width, int height, final SplashManagerAdCallBack splashAdCallBack) {
        this.viewGroup = adContainer;
        // The skip view is hidden here, but countdown ticks still reach the manager through
        // onADTick.
        skipView.setVisibility(View.GONE);
        // The timeout is multiplied by 1000 before it goes to the SDK, so here it is read as
        // seconds: a timeout of 3 becomes 3000 ms.
        splashAD = new SplashAD(activity, adConfigsBean.getPlacementID(), new SplashADListener() {
            @Override
            public void onADDismissed() {
                splashAdCallBack.onAdDismissed();
            }

            @Override
            public void onNoAD(AdError error) {
                LogUtil.e(TAG + error.getErrorCode()+":"+error.getErrorMsg());
                // Failure reports onAdLoaded false before onAdError, and passes the SDK's own
                // error code and message through rather than a fixed code.
                splashAdCallBack.onAdLoaded(2, adConfigsBean, false);
                splashAdCallBack.onAdError("9300", error.getErrorCode(), error.getErrorMsg(), adConfigsBean);
            }

            @Override
            public void onADPresent() {
            }

            @Override
            public void onADClicked() {
                splashAdCallBack.onAdClicked("", "", false, false);
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                splashAdCallBack.onAdTick(millisUntilFinished);
            }

            @Override
            public void onADExposure() {
                LogUtil.e("onADExposure");
                splashAdCallBack.onSplashAdExposure();
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                LogUtil.e(TAG + "onADLoaded");
                splashAdCallBack.onAdSuccess(null, adConfigsBean.getIsFullScreen() == 1, "", "");
                splashAdCallBack.onAdLoaded(2, adConfigsBean, true);
            }

        }, timeout * 1000);
        // fetchAdOnly loads without presenting. onADLoaded then reports success, and the ad
        // appears only when showAd(2) is called.
        splashAD.fetchAdOnly();
    }
}
