/*
 * Loads one Kuaishou native ad for a placement and renders it into views that the caller displays
 * through an ImageManagerAdCallBack. showImageAd fixes the ad size in the width and height fields,
 * requests the ad, then branches on its material type. A video is wrapped by getCardView, while
 * each image goes into a view from getImageView and is filled asynchronously by NTAdImageLoader.
 * The rendered views are collected and registered for click tracking on the container, unless
 * registerClickedViews supplied a list earlier. Failures go to onImageAdError under 9300: 93001
 * for missing, unknown or undisplayable material, and 93003 for exceptions.
 */
package com.valmevik.ntadsdk.ad.ks.nativead;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.valmevik.ntadsdk.bean.AdInfoBean;
import com.valmevik.ntadsdk.bean.ImageAdConfigBean;
import com.valmevik.ntadsdk.bean.ImageOptionsBean;
import com.valmevik.ntadsdk.itr.BaseImageAd;
import com.valmevik.ntadsdk.itr.ImageAdSizeCallBack;
import com.valmevik.ntadsdk.itr.manager.ImageManagerAdCallBack;
import com.valmevik.ntadsdk.utils.LogUtil;
import com.valmevik.ntadsdk.utils.NTAdImageLoader;
import com.valmevik.ntadsdk.utils.ScreenUtils;
import com.valmevik.ntadsdk.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * desc： 快手自渲染图片页面广告(含视频）
 */
public class KSImageNativeAd extends BaseImageAd {
    /**
     * Ad size in dp, set at the start of each showImageAd call and read later by the asynchronous
     * load callback, which converts it to pixels.
     */
    public int width;
    public int height;

    /**
     * Prefix for every log line written by this class.
     */
    public final String TAG = "快手自渲染图片广告(含视频):";
    /**
     * Passed unchanged as the fourth argument of every NTAdImageLoader.displayImage call.
     */
    public float interval = 0.5f;

    /**
     * Wraps a video view in a CardView sized from the dp width and height. With uiType 2 the box
     * becomes a square of the smaller side, and the corner radius is half its pixel width, which
     * gives a circle: 360 by 200 becomes 200 by 200 dp. Any exception while building returns null,
     * and the caller then shows the bare video view.
     */
    public CardView getCardView(Context context, final ImageAdConfigBean.AdConfigsBean adConfigsBean, View video, int width, int height) {
        CardView cardView;
        ViewGroup.LayoutParams layoutParams;
        try {
            if (adConfigsBean.getUiType() == 2) {
                width = width > height ? height : width;
                height = width;
                layoutParams = new ViewGroup.LayoutParams(ScreenUtils.dp2px(context, width), ScreenUtils.dp2px(context, height));
                cardView = new CardView(context);
                cardView.setLayoutParams(layoutParams);
                cardView.setRadius(layoutParams.width / 2f);
                cardView.addView(video);
            } else {
                layoutParams = new ViewGroup.LayoutParams(ScreenUtils.dp2px(context, width), ScreenUtils.dp2px(context, height));
                cardView = new CardView(context);
                cardView.setLayoutParams(layoutParams);
                cardView.addView(video);
            }
            return cardView;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds an empty image view sized in dp for one ad image. With uiType 2 it is a
     * CircleImageView on a square of the smaller side, as in getCardView. Other types stretch the
     * picture to the exact box with FIT_XY. Exceptions here are not caught, so they reach
     * showImageAd's inner catch as 93003.
     */
    public ImageView getImageView(Context context, final ImageAdConfigBean.AdConfigsBean adConfigsBean, int width, int height) {
        ImageView imageView;
        ViewGroup.LayoutParams layoutParams;
        if (adConfigsBean.getUiType() == 2) {
            imageView = new CircleImageView(context);
            width = width > height ? height : width;
            height = width;
            layoutParams = new ViewGroup.LayoutParams(ScreenUtils.dp2px(context, width), ScreenUtils.dp2px(context, height));
        } else {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            layoutParams = new ViewGroup.LayoutParams(ScreenUtils.dp2px(context, width), ScreenUtils.dp2px(context, height));
        }
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    /**
     * Views that should receive ad clicks, set by registerClickedViews. When null or empty, each
     * load registers the views it renders.
     */
    public List<View> mClickedViews;

    /**
     * Stores the list reference as given. It is read when a load result arrives, so later loads on
     * the same instance keep using it until it is replaced.
     */
    @Override
    public void registerClickedViews(List<View> clickedViews) {
        mClickedViews = clickedViews;
    }

    @Override
    public void adResume() {

    }

    @Override
    public void adPause() {

    }

    @Override
    public void adDestroy() {

    }

    @Override
    public void showImageAd(final Context context, boolean updateAfterClicked, final int showCloseButton, final String imageAdPlaceId,
                            final ImageAdConfigBean.AdConfigsBean adConfigsBean, final ViewGroup adContainer,
                            ImageOptionsBean options, final ImageManagerAdCallBack imageAdCallBack, ImageAdSizeCallBack imageAdSizeCallBack) {

        try {
            // Both sides must be positive to be used. Otherwise the 360 by 200 dp default applies,
            // so a config of 300 by 0 also falls back to 360 by 200.
            if (adConfigsBean.getWidth() > 0 && adConfigsBean.getHeight() > 0) {
                width = adConfigsBean.getWidth();
                height = adConfigsBean.getHeight();
            } else {
                width = 360;
                height = 200;
            }

            // The trimmed placement ID must parse as a long; a NumberFormatException lands in the
            // outer catch as 93003 and no request is made. adNum(1) asks for a single ad, and only
            // the first one returned is used.
            KsScene kuaiShouAdScene = new KsScene.Builder(Long.parseLong(adConfigsBean.getPlacementID().trim())).adNum(1).build();
            KsAdSDK.getLoadManager().loadNativeAd(kuaiShouAdScene, new KsLoadManager.NativeAdListener() {
                @Override
                public void onError(int code, String msg) {
                    LogUtil.e(TAG + msg);
                    // SDK load errors pass through with the SDK's own code and message.
                    imageAdCallBack.onImageAdError("9300", code, msg, adConfigsBean);
                }

                @Override
                public void onNativeAdLoad(@Nullable List<KsNativeAd> adList) {
                    if (adList != null && adList.size() > 0) {
                        try {
                            // Success is reported as soon as a non-empty list arrives, before
                            // rendering, so an error callback for the same load can still follow,
                            // for example for an unknown material type.
                            imageAdCallBack.onAdSuccess();
                            final List<View> clickedViews = new ArrayList<>();
                            KsNativeAd ad = adList.get(0);
                            // material type: 0 unknown, 1 video, 2 single image, 3 multiple images
                            switch (ad.getMaterialType()) {
                                // Reports the error and returns, so no clicks are registered.
                                case 0: {
                                    LogUtil.e(TAG + "未知类型");
                                    imageAdCallBack.onImageAdError("9300", 93001, "未知类型", adConfigsBean);
                                }
                                return;
                                case 1: {
                                    LogUtil.e(TAG + "视频类型广告");
                                    KsAdVideoPlayConfig videoPlayConfig = new KsAdVideoPlayConfig.Builder()
                                            .videoSoundEnable(false)
                                            .build();
                                    View videoView = ad.getVideoView(context, videoPlayConfig);
                                    // A view that already has a parent cannot be added to the
                                    // CardView. So only a fresh, unattached view is used, and any
                                    // other view counts as no video.
                                    if (videoView != null && videoView.getParent() == null) {
                                        // The container itself is resized to the ad's size in
                                        // pixels before the video is shown, for example 360 by 200
                                        // dp when the config gives no size.
                                        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
                                        layoutParams.width = ScreenUtils.dp2px(context, width);
                                        layoutParams.height = ScreenUtils.dp2px(context, height);
                                        adContainer.setLayoutParams(layoutParams);

                                        CardView cardView = getCardView(context, adConfigsBean, videoView, width, height);
                                        // getCardView returns null on an exception, and the bare
                                        // video view is shown instead.
                                        if (cardView != null) {
                                            imageAdCallBack.onImageAdShow(cardView, adConfigsBean.getAdID(), imageAdPlaceId, new AdInfoBean(ad.getAppName(), ad.getAdDescription(), showCloseButton));
                                        } else {
                                            imageAdCallBack.onImageAdShow(videoView, adConfigsBean.getAdID(), imageAdPlaceId, new AdInfoBean(ad.getAppName(), ad.getAdDescription(), showCloseButton));
                                        }

                                        // Only playback errors are forwarded, and they can arrive
                                        // after the view was already shown. The player's what
                                        // value becomes the code and extra becomes the message
                                        // text.
                                        ad.setVideoPlayListener(new KsNativeAd.VideoPlayListener() {
                                            @Override
                                            public void onVideoPlayStart() {

                                            }

                                            @Override
                                            public void onVideoPlayError(int what, int extra) {
                                                LogUtil.e(TAG + "视频播放失败");
                                                imageAdCallBack.onImageAdError("9300", what, extra + "", adConfigsBean);
                                            }

                                            @Override
                                            public void onVideoPlayComplete() {

                                            }
                                        });
                                    } else {
                                        // A null or already-parented video view is reported as
                                        // 93001 and returns before click registration.
                                        LogUtil.e(TAG + "没有视频资源");
                                        imageAdCallBack.onImageAdError("9300", 93001, "没有视频资源", adConfigsBean);
                                        return;
                                    }

                                    // A list passed to registerClickedViews takes precedence; the
                                    // video view is used only when none was given.
                                    clickedViews.add(videoView);
                                }
                                break;
                                case 2: {
                                    LogUtil.e(TAG + "单图类型广告");
                                    // A single-image ad with no valid image is reported as 93001.
                                    if (null == ad.getImageList() || ad.getImageList().isEmpty()) {
                                        imageAdCallBack.onImageAdError("9300", 93001, "没有图片资源", adConfigsBean);
                                        return;
                                    }
                                    KsImage image = ad.getImageList().get(0);
                                    // Only the first image is checked; if it is null or invalid,
                                    // the ad fails even when later images exist.
                                    if (image != null && image.isValid()) {
                                        ImageView imageView = getImageView(context, adConfigsBean, width, height);
                                        // Loading is asynchronous: the view is shown only in
                                        // disPlaySuccess. It is added to clickedViews right away,
                                        // so it is registered for clicks before the picture
                                        // arrives.
                                        NTAdImageLoader.displayImage(image.getImageUrl(), imageView, null, interval, new NTAdImageLoader.DisplayCallBack() {
                                            @Override
                                            public void disPlayFailed(String error) {
                                                LogUtil.e(TAG + error);
                                                imageAdCallBack.onImageAdError("9300", 93001, error, adConfigsBean);
                                            }

                                            @Override
                                            public void disPlaySuccess() {
                                                imageAdCallBack.onImageAdShow(imageView, adConfigsBean.getAdID(), imageAdPlaceId, new AdInfoBean(ad.getAppName(), ad.getAdDescription(), showCloseButton));
                                            }
                                        });

                                        clickedViews.add(imageView);
                                    } else {
                                        imageAdCallBack.onImageAdError("9300", 93001, "没有图片资源", adConfigsBean);
                                        return;
                                    }
                                }
                                break;
                                case 3: {
                                    LogUtil.e(TAG + "多图类型广告");
                                    if (null == ad.getImageList() || ad.getImageList().isEmpty()) {
                                        imageAdCallBack.onImageAdError("9300", 93001, "没有图片资源", adConfigsBean);
                                        return;
                                    }
                                    // Every valid image gets its own view and, on load success,
                                    // its own onImageAdShow call. Null or invalid entries are
                                    // skipped without an error callback.
                                    for (int i = 0; i < ad.getImageList().size(); ++i) {
                                        KsImage image = ad.getImageList().get(i);
                                        if (image != null && image.isValid()) {
                                            ImageView imageView = getImageView(context, adConfigsBean, width, height);

                                            NTAdImageLoader.displayImage(image.getImageUrl(), imageView, null, interval, new NTAdImageLoader.DisplayCallBack() {
                                                @Override
                                                public void disPlayFailed(String error) {
                                                    LogUtil.e(TAG + error);
                                                    imageAdCallBack.onImageAdError("9300", 93001, error, adConfigsBean);
                                                }

                                                @Override
                                                public void disPlaySuccess() {
                                                    imageAdCallBack.onImageAdShow(imageView, adConfigsBean.getAdID(), imageAdPlaceId, new AdInfoBean(ad.getAppName(), ad.getAdDescription(), showCloseButton));
                                                }
                                            });
                                            clickedViews.add(imageView);
                                        }
                                    }
                                }
                                break;
                            }

                            // Clicks are bound on adContainer with the caller's list if it has any,
                            // else with the views this load rendered.
                            ad.registerViewForInteraction(adContainer, mClickedViews == null || mClickedViews.size() == 0 ? clickedViews : mClickedViews, new KsNativeAd.AdInteractionListener() {
                                // Every click is reported with empty strings and both flags false,
                                // whichever registered view was tapped.
                                @Override
                                public void onAdClicked(View view, KsNativeAd ad) {
                                    imageAdCallBack.onImageAdClicked("", "", false, false);
                                }

                                @Override
                                public void onAdShow(KsNativeAd ad) {

                                }

                                @Override
                                public boolean handleDownloadDialog(DialogInterface.OnClickListener clickListener) {
                                    return false;
                                }
                            });
                        } catch (Exception e) {
                            // Exceptions thrown while rendering or registering are reported as
                            // 93003 with the exception message, which may be null.
                            e.printStackTrace();
                            LogUtil.e(TAG + e.getMessage());
                            imageAdCallBack.onImageAdError("9300", 93003, e.getMessage(), adConfigsBean);
                        }

                    } else {
                        // A null or empty list is reported as 93001 even though the SDK called
                        // back without error.
                        LogUtil.e(TAG + "回调成功，但没有广告资源");
                        imageAdCallBack.onImageAdError("9300", 93001, "没有广告返回", adConfigsBean);
                    }
                }
            });
        } catch (Exception e) {
            // Catches failures before the request is sent, such as an unparsable placement ID or a
            // null config. Errors inside the SDK callbacks are handled by their own catch instead.
            e.printStackTrace();
            LogUtil.e(TAG + e.getMessage());
            imageAdCallBack.onImageAdError("9300", 93003, e.getMessage(), adConfigsBean);
        }
    }
}
