/*
 * Loads one self-rendered feed ad from the ByteDance open ad SDK on each showImageAd call and
 * turns it into a view for the caller's ImageManagerAdCallBack. The slot size comes from the
 * config in dp, with a fixed fallback. It is stored in fields that the asynchronous load callback
 * reads later. A video ad is shown at once inside a CardView. An image ad is first displayed
 * through NTAdImageLoader, using either the feed ad's own image or a randomly picked configured
 * replacement, and is reported shown only after the image loads. Either way, the chosen click
 * targets are then registered with the SDK so creative clicks reach the callback.
 */
package com.valmevik.ntadsdk.ad.tt.feed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.valmevik.ntadsdk.R;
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
import java.util.Random;

/**
 * @Description: 头条信息流自渲染图片广告(含视频)
 */
public class TTImageFeedAd extends BaseImageAd {
    /**
     * Prefix for most of this class's log lines.
     */
    public final String TAG = "头条信息流自渲染图片广告(含视频):";
    /**
     * Caller-supplied click targets; when null or empty, each load registers the view it renders.
     */
    public List<View> mClickedViews;
    /**
     * Slot size in dp. Every showImageAd call rewrites it, and the load callback and the
     * circle-size math read it later, so it always reflects the most recent call.
     */
    public int width;
    public int height;
    /**
     * Replaced only when a configured replacement image is chosen and never reset, so a later load
     * that keeps the feed ad's own image reuses the last configured value.
     */
    public float interval = 0.5f;//动画时长 默认0.5s
    /**
     * Image URL, title and description of the current image ad. The display callbacks read title
     * and desc when they fire rather than capturing them, so they report whatever the latest load
     * stored.
     */
    public String url = "";
    public String title = "";
    public String desc = "";

    @Override
    public void registerClickedViews(List<View> clickedViews) {
        // Stored by reference and read only when a load registers its views, so it affects loads
        // that finish after this call.
        mClickedViews=clickedViews;
    }

    @Override
    public void adDestroy() {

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
                            final ImageManagerAdCallBack imageAdCallBack, ImageAdSizeCallBack imageAdSizeCallBack) {
        // A new TTAdNative is created per call from the given context. Loading starts at once, and
        // all later work happens in the listener below.
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(mContext);
        // Config sizes are in dp, and both must be positive or both fall back to 360x200.
        if (adConfigsBean.getWidth() > 0 && adConfigsBean.getHeight() > 0) {
            width = adConfigsBean.getWidth();
            this.height = adConfigsBean.getHeight();
        } else {
            width = 360;
            this.height = 200;
        }
        // One ad is requested, with the accepted image size set to the dp width and height chosen
        // above.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adConfigsBean.getPlacementID()) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, this.height)
                .setAdCount(1)
                .build();
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtil.e(TAG + message);
                // Load failures pass the SDK's own code and message through unchanged, under the
                // same "9300" tag used by every error this class reports.
                imageAdCallBack.onImageAdError("9300", code, message, adConfigsBean);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // A null or empty list reports 93001 at the bottom without onAdSuccess ever being
                // called.
                if (list != null && list.size() > 0) {
                    try {
                        // Success is reported as soon as an ad arrives, before anything is
                        // rendered. onImageAdError can still follow for the same load: missing
                        // image or video view, failed image load, video error or exception.
                        imageAdCallBack.onAdSuccess();
                        // Holds the view rendered by this load, for use as the click target when
                        // the caller registered none.
                        final List<View> clickedViews = new ArrayList<>();
                        // Only the first ad is used; setAdCount(1) asks for one.
                        final TTFeedAd ttFeedAd = list.get(0);
                        // Both image views come from the same inflated layout, and only the one
                        // matching uiType is made visible below.
                        final View adLayout = View.inflate(mContext, R.layout.nt_ad_layout_custom_image, null);
                        final ImageView mImage = adLayout.findViewById(R.id.iv_ad);
                        final CircleImageView mImageShape = adLayout.findViewById(R.id.circle_iv_ad);
                        // The logo container is shown only for slots wider than 100 dp, so the 360
                        // dp fallback always shows it.
                        if (width > 100) {
                            adLayout.findViewById(R.id.ll_tt_logo_container).setVisibility(View.VISIBLE);
                        }
                        // Video ads use the SDK's own ad view; every other image mode takes the
                        // image path.
                        if (ttFeedAd.getImageMode() == TTAdConstant.IMAGE_MODE_VIDEO) {
                            LogUtil.e(TAG + "视频类型广告");
                            View mView = ttFeedAd.getAdView();
                            if (mView != null) {
                                // The container is resized to the slot size converted to pixels.
                                // If it has no layout params yet, the resulting exception is
                                // caught below and reported as 93003.
                                ViewGroup.LayoutParams containerParams = adContainer.getLayoutParams();//重新设置父控件的宽高,不设置则使用预期宽高
                                containerParams.width = ScreenUtils.dp2px(mContext, width);
                                containerParams.height = ScreenUtils.dp2px(mContext, TTImageFeedAd.this.height);
                                adContainer.setLayoutParams(containerParams);
                                // getCardView returns null only when building the card threw, in
                                // which case the bare SDK view is shown instead.
                                CardView mCardView = getCardView(mContext, adConfigsBean, mView, width, TTImageFeedAd.this.height);
                                if (mCardView != null) {
                                    // The video view is reported shown immediately, without
                                    // waiting for the video to load or play.
                                    imageAdCallBack.onImageAdShow(mCardView, adConfigsBean.getAdID(), placeId, new AdInfoBean(ttFeedAd.getTitle(), ttFeedAd.getDescription()));
                                } else {
                                    imageAdCallBack.onImageAdShow(mView, adConfigsBean.getAdID(), placeId, new AdInfoBean(ttFeedAd.getTitle(), ttFeedAd.getDescription()));
                                }
                                // Only playback errors are forwarded, with the extra code turned
                                // into the message text.
                                ttFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                                    @Override
                                    public void onVideoLoad(TTFeedAd ttFeedAd) {

                                    }

                                    @Override
                                    public void onVideoError(int errorCode, int extraCode) {
                                        imageAdCallBack.onImageAdError("9300", errorCode,
                                                extraCode + "", adConfigsBean);
                                    }

                                    @Override
                                    public void onVideoAdStartPlay(TTFeedAd ttFeedAd) {

                                    }

                                    @Override
                                    public void onVideoAdPaused(TTFeedAd ttFeedAd) {

                                    }

                                    @Override
                                    public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {

                                    }

                                    @Override
                                    public void onProgressUpdate(long current, long duration) {

                                    }

                                    @Override
                                    public void onVideoAdComplete(TTFeedAd ttFeedAd) {

                                    }
                                });
                                // The ad view becomes the click target only when the caller
                                // registered none.
                                clickedViews.add(mView);
                            } else {
                                imageAdCallBack.onImageAdError("9300",
                                        93001, "没有视频资源", adConfigsBean);
                            }
                        } else {
                            LogUtil.e(TAG + "图片类型广告");
                            List<TTImage> nativeList = ttFeedAd.getImageList();
                            // An image ad needs at least one image with a non-empty URL; otherwise
                            // 93001 is reported and no view is shown.
                            if (nativeList != null && nativeList.size() > 0 && !TextUtils.isEmpty(nativeList.get(0).getImageUrl())) {
                                url = nativeList.get(0).getImageUrl();
                                title = ttFeedAd.getTitle();
                                desc = ttFeedAd.getDescription();
                                // When the config lists replacement ads, one is picked at random;
                                // with three entries, nextInt(3) yields index 0, 1 or 2. If the
                                // picked entry's URL is empty, the feed ad's image, title and
                                // description are kept and interval is left unchanged.
                                if (adConfigsBean.getAds() != null && adConfigsBean.getAds().size() > 0) {
                                    int size = adConfigsBean.getAds().size();
                                    int index = new Random().nextInt(size);//随机算法
                                    if (!TextUtils.isEmpty(adConfigsBean.getAds().get(index).getSourceURL())) {
                                        url = adConfigsBean.getAds().get(index).getSourceURL();
                                        interval = adConfigsBean.getAds().get(index).getAnimationInterval();
                                        //如果配置表中有title则用配置的title 如果没有就用穿山甲的
                                        if (!TextUtils.isEmpty(adConfigsBean.getAds().get(index).getTitle())) {
                                            title = adConfigsBean.getAds().get(index).getTitle();
                                        }
                                        if (!TextUtils.isEmpty(adConfigsBean.getAds().get(index).getDesc())) {
                                            desc = adConfigsBean.getAds().get(index).getDesc();
                                        }
                                    }
                                }
                                // uiType 2 selects the round image; any other value shows the
                                // rectangular image at the full slot size.
                                if (adConfigsBean.getUiType() == 2) {
                                    mImageShape.setVisibility(View.VISIBLE);
                                    // The square side is the smaller of the slot's width and
                                    // height. A 300x200 config, or the 360x200 default when the
                                    // config is unset, gives a 200 dp square.
                                    int size = (width <= TTImageFeedAd.this.height) ? width : TTImageFeedAd.this.height;
                                    // The same params object sizes both the round image and the
                                    // root layout, so the layout matches the image exactly.
                                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ScreenUtils.dp2px(mContext, size),
                                            ScreenUtils.dp2px(mContext, size));
                                    mImageShape.setLayoutParams(lp);
                                    adLayout.setLayoutParams(lp);
                                    // onImageAdShow is reported only after the image has been
                                    // displayed; a display failure is reported as 93001 with the
                                    // loader's message.
                                    NTAdImageLoader.displayImage(url, mImageShape, null, interval, new NTAdImageLoader.DisplayCallBack() {
                                        @Override
                                        public void disPlaySuccess() {
                                            imageAdCallBack.onImageAdShow(adLayout, adConfigsBean.getAdID(),
                                                    placeId,
                                                    new AdInfoBean(title, desc));
                                        }

                                        @Override
                                        public void disPlayFailed(String message) {
                                            imageAdCallBack.onImageAdError("9300",
                                                    93001, message, adConfigsBean);
                                        }
                                    });
                                    // The round image, not the whole layout, becomes this load's
                                    // click target.
                                    clickedViews.add(mImageShape);
                                } else {
                                    mImage.setVisibility(View.VISIBLE);
                                    // Width and height are converted from dp to pixels separately,
                                    // and FIT_XY below stretches the image to fill this box
                                    // regardless of its own aspect ratio.
                                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ScreenUtils.dp2px(mContext, width),
                                            ScreenUtils.dp2px(mContext, TTImageFeedAd.this.height));
                                    mImage.setLayoutParams(lp);
                                    mImage.setScaleType(ImageView.ScaleType.FIT_XY);
                                    adLayout.setLayoutParams(lp);
                                    NTAdImageLoader.displayImage(url, mImage, null, interval, new NTAdImageLoader.DisplayCallBack() {
                                        @Override
                                        public void disPlaySuccess() {
                                            imageAdCallBack.onImageAdShow(adLayout, adConfigsBean.getAdID(),
                                                    placeId,
                                                    new AdInfoBean(title, desc));
                                        }

                                        @Override
                                        public void disPlayFailed(String message) {
                                            imageAdCallBack.onImageAdError("9300",
                                                    93001, message, adConfigsBean);
                                        }
                                    });
                                    clickedViews.add(mImage);
                                }
                            } else {
                                LogUtil.e(TAG + "没有图片资源");
                                imageAdCallBack.onImageAdError("9300",
                                        93001, "没有图片资源", adConfigsBean);
                            }
                        }
                        // This runs for both video and image ads, after the click targets are
                        // chosen: the caller's list if it has any, else this load's view. The same
                        // list serves as both the clickable and the creative views.
                        List<View> views = mClickedViews == null || mClickedViews.size() == 0 ? clickedViews : mClickedViews;
                        // Registration also runs after an error was reported above, when this load
                        // added no view, and it runs before the image has finished loading.
                        ttFeedAd.registerViewForInteraction(adContainer, views, views, new TTNativeAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, TTNativeAd ttNativeAd) {

                            }

                            @Override
                            public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                                // The click is reported with empty strings and both flags false.
                                imageAdCallBack.onImageAdClicked("",
                                        "", false, false);
                            }

                            @Override
                            public void onAdShow(TTNativeAd ttNativeAd) {
                                LogUtil.e("图片show");
                            }
                        });
                    } catch (Exception e) {
                        // Any exception in the rendering block is reported as 93003 with the
                        // exception's message, which may be null.
                        e.printStackTrace();
                        LogUtil.e(TAG + e.getMessage());
                        imageAdCallBack.onImageAdError("9300",
                                93003, e.getMessage(), adConfigsBean);
                    }

                } else {
                    imageAdCallBack.onImageAdError("9300",
                            93001, "没有图片资源", adConfigsBean);
                }
            }
        });
    }

    /**
     * Wraps the SDK video view in a new CardView sized in pixels from the dp slot. For uiType 2
     * the card is a square of the smaller side with a radius of half its width, which makes it
     * round. For example, a 300x200 dp slot gives a 200 dp square whose radius is half its pixel
     * width. Otherwise the card takes the full width and height with the default radius. Any
     * exception is swallowed and null is returned, so callers must fall back to the bare view.
     */
    public CardView getCardView(Context mContext, ImageAdConfigBean.AdConfigsBean adConfigsBean, View mView, int expectedWidth, int expectedHeight) {
        try {
            CardView mCardView;
            if (adConfigsBean.getUiType() == 2) {
                mCardView = new CardView(mContext);
                int size = (expectedWidth > expectedHeight) ? expectedHeight : expectedWidth;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(mContext, size),
                        ScreenUtils.dp2px(mContext, size));
                mCardView.setLayoutParams(layoutParams);
                mCardView.setRadius(layoutParams.width / 2f);
                // The view becomes the card's only child; if it already has a parent, addView
                // throws and the method returns null.
                mCardView.addView(mView);
            } else {
                mCardView = new CardView(mContext);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(mContext, expectedWidth),
                        ScreenUtils.dp2px(mContext, expectedHeight));
                mCardView.setLayoutParams(layoutParams);
                mCardView.addView(mView);
            }
            return mCardView;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Makes one of two supplied image views visible, sizes it from the config and returns it. The
     * round view gets a square of the smaller config side, and the other gets the config width and
     * height with FIT_CENTER. Sizes are used as given, without the dp conversion or the 360x200
     * fallback applied in showImageAd.
     */
    public ImageView getImageView(Context mContext, ImageAdConfigBean.AdConfigsBean adConfigsBean, ImageView imageView, CircleImageView circleImageView) {
        if (adConfigsBean.getUiType() == 2) {
            circleImageView.setVisibility(View.VISIBLE);
            int size = (adConfigsBean.getWidth() <= adConfigsBean.getHeight()) ? adConfigsBean.getWidth() : adConfigsBean.getHeight();
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(size, size);
            circleImageView.setLayoutParams(lp);
            return circleImageView;
        } else {
            imageView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(adConfigsBean.getWidth(), adConfigsBean.getHeight());
            imageView.setLayoutParams(lp);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return imageView;
        }
    }
}
