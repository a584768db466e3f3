// Stand-in for the maker's ad SDK (com.valmevik.ntadsdk, NTAdSDK 2.8.3; not in the first commit): the base of each network's splash ad.
package com.valmevik.ntadsdk.itr;

import android.app.Activity;
import android.view.ViewGroup;

import com.valmevik.ntadsdk.bean.SplashAdConfigBean;
import com.valmevik.ntadsdk.itr.manager.SplashManagerAdCallBack;
import com.valmevik.ntadsdk.view.NTSkipView;

public abstract class BaseSplashAd {
    public abstract void showSplashAd(Activity activity, String adCode, ViewGroup adContainer, NTSkipView skipView,
            SplashAdConfigBean.AdConfigsBean adConfigsBean, int showTimeType, int showTime, boolean customView,
            int viewWidth, int viewHeight, SplashManagerAdCallBack callBack);
}
