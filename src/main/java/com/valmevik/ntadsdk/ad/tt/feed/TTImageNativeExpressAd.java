/*
 * Loads one template-rendered express ad through the ByteDance open ad SDK and lets the SDK draw
 * it. Only the width, taken from the config or a 360 dp fallback, is sent in the slot, with height
 * 0. Once the ad loads, the interaction listener is attached and render() is called. On render
 * success, the rendered view and its size are handed to the callbacks. The loaded ad is kept in a
 * field so adDestroy can release it, and choosing a dislike option closes the ad and empties the
 * container.
 */
package com.valmevik.ntadsdk.ad.tt.feed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.valmevik.ntadsdk.bean.AdInfoBean;
import com.valmevik.ntadsdk.bean.ImageAdConfigBean;
import com.valmevik.ntadsdk.bean.ImageOptionsBean;
import com.valmevik.ntadsdk.itr.BaseImageAd;
import com.valmevik.ntadsdk.itr.ImageAdSizeCallBack;
import com.valmevik.ntadsdk.itr.manager.ImageManagerAdCallBack;
import com.valmevik.ntadsdk.utils.LogUtil;

import java.util.List;

/**
 * @Description: 头条信息流模板渲染Image广告
 */
public class TTImageNativeExpressAd extends BaseImageAd {
    public final String TAG = "头条信息流模板渲染Image广告:";
    public int width;
    public int height;
    /**
     * Holds the ad from the latest load; each load replaces it, so adDestroy only destroys the
     * most recent one.
     */
    public TTNativeExpressAd ttNativeExpressAd;

    @Override
    public void registerClickedViews(List<View> clickedViews) {

    }

    @Override
    public void adDestroy() {
        if (ttNativeExpressAd != null) {
            ttNativeExpressAd.destroy();
        }
    }

    @Override
    public void adPause() {

    }

    @Override
    public void adResume() {

    }

    @Override
    public void showImageAd(final Context mContext, boolean updateAfterClicked,
                            int showCloseButton, final String placeId,
                            final ImageAdConfigBean.AdConfigsBean adConfigsBean,
                            final ViewGroup adContainer,
                            ImageOptionsBean imageOptionsBean,
                            final ImageManagerAdCallBack imageAdCallBack,
                            final ImageAdSizeCallBack imageAdSizeCallBack) {
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(mContext);
        // Height is stored like the width, but only the width reaches the slot below.
        if (adConfigsBean.getWidth() > 0 && adConfigsBean.getHeight() > 0) {
            this.width = adConfigsBean.getWidth();
            this.height = adConfigsBean.getHeight();
        } else {
            this.width = 360;
            this.height = 200;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adConfigsBean.getPlacementID()) //广告位id
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(width, 0)
                .setAdCount(1)
                .build();
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtil.e(TAG + message);
                // Load errors pass the SDK's code and message through unchanged.
                imageAdCallBack.onImageAdError("9300", code, message, adConfigsBean);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads != null && ads.size() > 0) {
                    // Success is reported before rendering. A render failure then follows as an
                    // error callback.
                    imageAdCallBack.onAdSuccess();
                    // Only the first ad is kept; setAdCount(1) asks for one.
                    ttNativeExpressAd = ads.get(0);
                    // Set before render() so that the render callbacks below receive its outcome.
                    ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            imageAdCallBack.onImageAdClicked("", "", false, false);
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            LogUtil.e(TAG + "广告展示成功");
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            LogUtil.e(TAG + msg + " code:" + code);
                            imageAdCallBack.onImageAdError("9300", code, msg, adConfigsBean);
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            // The SDK's rendered size is passed on first. Then the view is
                            // reported shown with empty ids and an AdInfoBean holding empty
                            // strings and 0.
                            imageAdSizeCallBack.onAdShow(width, height);
                            LogUtil.e(TAG + "广告渲染成功");
                            imageAdCallBack.onImageAdShow(view, "", "", new AdInfoBean("", "", 0));
                        }
                    });
                    ttNativeExpressAd.render();
                    // dislike设置
                    ttNativeExpressAd.setDislikeCallback((Activity) mContext, new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onSelected(int position, String value, boolean enforce) {
                            // The caller is notified of the close before the container is cleared,
                            // so the view is still attached when the close is reported.
                            imageAdCallBack.onImageAdClose();
                            adContainer.removeAllViews();
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onShow() {

                        }
                    });
                } else {
                    LogUtil.e(TAG + "没有广告返回");
                    imageAdCallBack.onImageAdError("9300", 93001, "没有广告返回", adConfigsBean);
                }
            }
        });
    }
}
