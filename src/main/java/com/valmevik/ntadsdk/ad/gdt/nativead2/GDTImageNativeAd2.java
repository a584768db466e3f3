/*
 * Requests one native ad through NativeUnifiedAD and renders it into a freshly inflated
 * NativeAdContainer, either as a muted video in a MediaView or as an image loaded by
 * NTAdImageLoader. showImageAd only fixes the size and starts the load. All rendering, binding and
 * callbacks happen later inside onADLoaded. The loaded ad, its texts, the inflated container and
 * the clicked-view list are kept in fields. adResume and adDestroy act on the most recently loaded
 * ad, and registerClickedViews only takes effect if it is called before the ad arrives.
 */
package com.valmevik.ntadsdk.ad.gdt.nativead2;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.valmevik.ntadsdk.NTAdSDK;
import com.valmevik.ntadsdk.R;
import com.valmevik.ntadsdk.ad.gdt.utils.DownloadConfirmHelper;
import com.valmevik.ntadsdk.bean.AdInfoBean;
import com.valmevik.ntadsdk.bean.ImageAdConfigBean;
import com.valmevik.ntadsdk.bean.ImageOptionsBean;
import com.valmevik.ntadsdk.itr.BaseImageAd;
import com.valmevik.ntadsdk.itr.ImageAdSizeCallBack;
import com.valmevik.ntadsdk.itr.manager.ImageManagerAdCallBack;
import com.valmevik.ntadsdk.utils.LogUtil;
import com.valmevik.ntadsdk.utils.NTAdImageLoader;
import com.valmevik.ntadsdk.utils.ScreenUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.VideoPreloadListener;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GDTImageNativeAd2 extends BaseImageAd {

    /**
     * Prefix for the error logs written from the load, display and exception paths. The video
     * resume and stop logs do not use it.
     */
    public final String TAG = "广点通自渲染2.0图片广告:";

    public NativeUnifiedAD nativeUnifiedAD;
    /**
     * Replaced on every successful load, after the previous instance is destroyed. adResume and
     * adDestroy use whichever instance is current.
     */
    public NativeUnifiedADData adBean;//原生2.0返回对象
    /**
     * Kept in dp and converted with ScreenUtils.dp2px wherever a view is sized. Defaults to 360 x
     * 200 when the config gives no usable size.
     */
    public int width;
    public int height;
    /**
     * Passed to NTAdImageLoader.displayImage. It is changed only when a configured ad with a
     * non-empty source URL is picked.
     */
    public float interval = 0.5F;
    /**
     * Set from the loaded ad and possibly overridden by a configured ad. The click callback reads
     * the values current at click time.
     */
    public String url = "";
    public String title = "";
    public String desc = "";
    /**
     * Inflated again on each load, so getImageView and every findViewById call must run after the
     * inflate.
     */
    public NativeAdContainer nativeAdContainer;//自渲染所需的根布局
    /**
     * Views that the SDK treats as click targets. The load path appends the ad's RelativeLayout to
     * this list.
     */
    public List<View> mClickedViews;
    /**
     * Used only as a null check that decides whether the adContainer argument is cleared and
     * filled.
     */
    public ViewGroup mAdContainer;

    public GDTImageNativeAd2(ViewGroup mAdContainer) {
        this.mAdContainer = mAdContainer;
    }

    /**
     * Returns as soon as the load is started. Every outcome reaches the caller through
     * imageAdCallBack, and the rendered view is handed over in onImageAdShow.
     */
    @Override
    public void showImageAd(Context context, boolean updateAfterClicked, int showCloseButton, String imageAdPlaceId, ImageAdConfigBean.AdConfigsBean adConfigsBean, ViewGroup adContainer, ImageOptionsBean options, ImageManagerAdCallBack imageAdCallBack, ImageAdSizeCallBack adSizeCallBack) {


        // Both values must be positive, otherwise both fall back to the defaults. For example,
        // width 0 with height 250 gives 360 x 200.
        if (adConfigsBean.getWidth() > 0 && adConfigsBean.getHeight() > 0) {
            width = adConfigsBean.getWidth();
            height = adConfigsBean.getHeight();
        } else {
            width = 360;
            height = 200;
        }


        nativeUnifiedAD = new NativeUnifiedAD(context, adConfigsBean.getPlacementID(), new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {

                // A null or empty list is reported as error 93001 with no rendering.
                if (list != null && list.size() > 0) {

                    // Success is signalled before any view work, so an exception later in the try
                    // still follows this call with error 93003.
                    imageAdCallBack.onAdSuccess();

                    try {
                        // Destroys the earlier ad before the field is overwritten, so a repeated
                        // load does not leave the old instance undestroyed.
                        if (null != adBean) {
                            adBean.destroy();
                        }
                        //set ad bean
                        adBean = list.get(0);

                        adBean.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);

                        //Verify the type of ads
                        int adPatternType = list.get(0).getAdPatternType();

                        url = list.get(0).getImgUrl();
                        title = list.get(0).getTitle();
                        desc = list.get(0).getDesc();

                        FrameLayout.LayoutParams adCloseComponentParams;
                        //set ad tips and click area
                        if (width > 100) {
                            adCloseComponentParams = new FrameLayout.LayoutParams(ScreenUtils.dp2px(context, 28f), ScreenUtils.dp2px(context, 10f));
                            adCloseComponentParams.gravity = Gravity.END | Gravity.BOTTOM;
                            adCloseComponentParams.setMargins(0, 0, ScreenUtils.dp2px(NTAdSDK.getAppContext(), 10), ScreenUtils.dp2px(NTAdSDK.getAppContext(), 6));

                        } else {
                            adCloseComponentParams = new FrameLayout.LayoutParams(0, 0);
                        }
                        // Sets the gravity again so that the 0 x 0 branch also ends up at
                        // END|BOTTOM.
                        adCloseComponentParams.gravity = Gravity.END | Gravity.BOTTOM;


                        // Inflated without a parent. It is attached to adContainer below or handed
                        // to the caller.
                        nativeAdContainer = (NativeAdContainer) View.inflate(context, R.layout.nt_layout_gdt_native2_image, null);

                        RelativeLayout rl = nativeAdContainer.findViewById(R.id.rl_ad_container);

                        // Returns either the circular or the rectangular image view and hides the
                        // other one.
                        ImageView iv = getImageView(context, adConfigsBean, width, height);

                        MediaView mediaView = nativeAdContainer.findViewById(R.id.mv_ad);
                        CardView cv = nativeAdContainer.findViewById(R.id.mv_cv);
                        // For UI type 2 the card is rounded with half the raw width value as its
                        // radius. For example, width 200 gives radius 100f.
                        if (adConfigsBean.getUiType() == 2) {
                            cv.setRadius(width / 2f);
                        } else {
                            cv.setRadius(0);
                        }

                        // Picks one configured ad at random; with 3 entries the index is 0, 1 or
                        // 2. Only an entry with a non-empty source URL overrides url and interval.
                        // Its title and desc replace the ad's own only when they are non-empty.
                        if (adConfigsBean.getAds() != null && adConfigsBean.getAds().size() > 0) {
                            int size = adConfigsBean.getAds().size();
                            int randomIndex = new Random().nextInt(size);
                            if (!TextUtils.isEmpty(adConfigsBean.getAds().get(randomIndex).getSourceURL())) {
                                url = adConfigsBean.getAds().get(randomIndex).getSourceURL();
                                interval = adConfigsBean.getAds().get(randomIndex).getAnimationInterval();
                                if (!TextUtils.isEmpty(adConfigsBean.getAds().get(randomIndex).getTitle())) {
                                    title = adConfigsBean.getAds().get(randomIndex).getTitle();
                                }
                                if (!TextUtils.isEmpty(adConfigsBean.getAds().get(randomIndex).getDesc())) {
                                    desc = adConfigsBean.getAds().get(randomIndex).getDesc();
                                }
                            }
                        }

                        // A registered non-empty list is kept and extended. As a result, repeated
                        // loads keep appending each new RelativeLayout to the same list.
                        if (mClickedViews == null || mClickedViews.size() == 0) {
                            mClickedViews = new ArrayList<>();
                        }

                        mClickedViews.add(rl);

                        // When the constructor got a container, the adContainer argument is
                        // emptied and receives the ad view. Otherwise the view stays detached and
                        // reaches the caller via onImageAdShow.
                        if (mAdContainer != null) {

                            //首先清空根布局里所有view
                            adContainer.removeAllViews();

                            adContainer.addView(nativeAdContainer);

                            adBean.bindAdToView(context, nativeAdContainer, adCloseComponentParams, mClickedViews);
                        } else {
                            adBean.bindAdToView(context, nativeAdContainer, adCloseComponentParams, mClickedViews);
                        }

                        // Clicks are reported with the current title and url. SDK errors are
                        // forwarded under group "9300" with the SDK's own code and message.
                        adBean.setNativeAdEventListener(new NativeADEventListener() {
                            @Override
                            public void onADExposed() {

                            }

                            @Override
                            public void onADClicked() {
                                imageAdCallBack.onImageAdClicked(title, url, false, false);
                            }

                            @Override
                            public void onADError(AdError adError) {
                                imageAdCallBack.onImageAdError("9300", adError.getErrorCode(), adError.getErrorMsg(), adConfigsBean);
                            }

                            @Override
                            public void onADStatusChanged() {
                            }
                        });

                        // The image view is hidden and the card holding the MediaView is shown.
                        // The MediaView is sized from the dp width and height.
                        if (adPatternType == 2) {//视频
                            iv.setVisibility(View.GONE);
                            cv.setVisibility(View.VISIBLE);

                            mediaView.setLayoutParams(new FrameLayout.LayoutParams(ScreenUtils.dp2px(context, width), ScreenUtils.dp2px(context, height)));

                            // The media view is bound only after the video is cached, and
                            // onImageAdShow fires after that bind. A cache failure forwards the
                            // SDK's code and message as an error.
                            adBean.preloadVideo(new VideoPreloadListener() {
                                @Override
                                public void onVideoCached() {

                                    // Autoplay is muted with autoplay policy 0.
                                    adBean.bindMediaView(mediaView, new VideoOption.Builder().setAutoPlayMuted(true)
                                            .setAutoPlayPolicy(0)
                                            .build(), new NativeADMediaListener() {

                                        @Override
                                        public void onVideoInit() {
                                        }

                                        @Override
                                        public void onVideoLoading() {
                                        }

                                        @Override
                                        public void onVideoReady() {
                                        }

                                        @Override
                                        public void onVideoLoaded(int videoDuration) {

                                        }

                                        @Override
                                        public void onVideoStart() {
                                        }

                                        @Override
                                        public void onVideoPause() {
                                        }

                                        @Override
                                        public void onVideoResume() {
                                            LogUtil.e("onVideoResume");
                                            // Resumes the ad only when the caller asked for
                                            // updates after a click.
                                            if (updateAfterClicked) {
                                                adBean.resume();
                                            }
                                        }

                                        @Override
                                        public void onVideoCompleted() {
                                        }

                                        @Override
                                        public void onVideoError(AdError adError) {
                                            imageAdCallBack.onImageAdError("9300", adError.getErrorCode(), adError.getErrorMsg(), adConfigsBean);
                                        }

                                        @Override
                                        public void onVideoClicked() {
                                        }

                                        @Override
                                        public void onVideoStop() {
                                            LogUtil.e("onVideoStop");
                                        }
                                    });

                                    imageAdCallBack.onImageAdShow(nativeAdContainer, adConfigsBean.getAdID(), imageAdPlaceId, new AdInfoBean(title, desc, showCloseButton));
                                }

                                @Override
                                public void onVideoCacheFailed(int code, String msg) {
                                    imageAdCallBack.onImageAdError("9300", code, msg, adConfigsBean);
                                }
                            });
                        } else {
                            iv.setVisibility(View.VISIBLE);
                            cv.setVisibility(View.GONE);
                            // For images, onImageAdShow fires only after the image displays. A
                            // display failure is reported as error 93001.
                            NTAdImageLoader.displayImage(url, iv, null, interval, new NTAdImageLoader.DisplayCallBack() {
                                @Override
                                public void disPlaySuccess() {
                                    imageAdCallBack.onImageAdShow(nativeAdContainer, adConfigsBean.getAdID(), imageAdPlaceId, new AdInfoBean(title, desc, showCloseButton));
                                }

                                @Override
                                public void disPlayFailed(String errorMsg) {
                                    LogUtil.e(TAG + errorMsg);
                                    imageAdCallBack.onImageAdError("9300", 93001, errorMsg, adConfigsBean);
                                }
                            });
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                        LogUtil.e(TAG + e.getMessage());
                        imageAdCallBack.onImageAdError("9300", 93003, e.getMessage(), adConfigsBean);
                    }

                } else {
                    LogUtil.e(TAG + "没有广告返回");
                    imageAdCallBack.onImageAdError("9300", 93001, "没有广告返回", adConfigsBean);
                }
            }

            // The SDK found no ad, so its error code and message are passed through unchanged.
            @Override
            public void onNoAD(AdError adError) {
                imageAdCallBack.onImageAdError("9300", adError.getErrorCode(), adError.getErrorMsg(), adConfigsBean);
            }
        });
        // loadData(1) requests a single ad, which matches onADLoaded using only the first list
        // element.
        nativeUnifiedAD.setVideoADContainerRender(1);
        nativeUnifiedAD.loadData(1);
    }

    /**
     * Pausing is not forwarded to the ad.
     */
    @Override
    public void adPause() {

    }

    @Override
    public void adResume() {
        // Does nothing before the first successful load.
        if (null != adBean) {
            adBean.resume();
        }
    }

    @Override
    public void adDestroy() {
        // The reference is kept after destroy, so a later load destroys this same instance again
        // before replacing it.
        if (null != adBean) {
            adBean.destroy();
        }
    }

    @Override
    public void registerClickedViews(List<View> clickedViews) {
        // Replaces the list used by the next load. An empty list is swapped for a new one at load
        // time, so views registered that way are not kept.
        mClickedViews = clickedViews;
    }

    /**
     * For UI type 2 the circular view is sized to a square of the smaller side, so 360 x 200 gives
     * 200 x 200 dp. Otherwise the rectangular view gets the full size with FIT_XY scaling.
     */
    public ImageView getImageView(Context context, ImageAdConfigBean.AdConfigsBean config, int width, int height) {
        ImageView iv = nativeAdContainer.findViewById(R.id.iv_ad);

        ImageView ivCircle = nativeAdContainer.findViewById(R.id.circle_iv_ad);

        if (config.getUiType() == 2) {
            int min;
            if (width > height) {
                min = height;
            } else {
                min = width;
            }

            ivCircle.setLayoutParams(new RelativeLayout.LayoutParams(ScreenUtils.dp2px(context, min), ScreenUtils.dp2px(context, min)));
            iv.setVisibility(View.GONE);
            return ivCircle;
        } else {
            iv.setLayoutParams(new RelativeLayout.LayoutParams(ScreenUtils.dp2px(context, width), ScreenUtils.dp2px(context, height)));
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            ivCircle.setVisibility(View.GONE);
            return iv;

        }
    }
}
