// Stand-in for the maker's ad SDK (com.valmevik.ntadsdk, NTAdSDK 2.8.3; not in the first commit): the base of each network's image ad.
package com.valmevik.ntadsdk.itr;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valmevik.ntadsdk.bean.ImageAdConfigBean;
import com.valmevik.ntadsdk.bean.ImageOptionsBean;
import com.valmevik.ntadsdk.itr.manager.ImageManagerAdCallBack;

import java.util.List;

public abstract class BaseImageAd {
    public abstract void showImageAd(Context context, boolean updateAfterClicked, int showCloseButton, String placeId,
            ImageAdConfigBean.AdConfigsBean adConfigsBean, ViewGroup adContainer, ImageOptionsBean options,
            ImageManagerAdCallBack imageAdCallBack, ImageAdSizeCallBack adSizeCallBack);

    public abstract void adPause();

    public abstract void adResume();

    public abstract void adDestroy();

    public abstract void registerClickedViews(List<View> clickedViews);
}
