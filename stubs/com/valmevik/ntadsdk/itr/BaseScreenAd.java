// Stand-in for the maker's ad SDK (com.valmevik.ntadsdk, NTAdSDK 2.8.3; not in the first commit): the base of each network's interstitial.
package com.valmevik.ntadsdk.itr;

import android.app.Activity;
import android.view.ViewGroup;

import com.valmevik.ntadsdk.bean.ScreenAdConfigBean;
import com.valmevik.ntadsdk.itr.manager.ScreenManagerAdImageLoadCallBack;

public abstract class BaseScreenAd {
    public abstract void showScreenAd(Activity activity, String adCode, ViewGroup adContainer, boolean showAdClose,
            ScreenAdConfigBean.AdConfigsBean adConfigsBean, ScreenManagerAdImageLoadCallBack callBack);
}
