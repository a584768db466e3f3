/*
 * Requests Baidu native ads, builds a splash view from the first response, and shows it with its
 * own skip button and countdown. showSplashAd stores its arguments in fields. The network listener
 * then inflates and fills the layout, hands either a custom view or null to onAdSuccess, and
 * reports onAdLoaded(23, ..., true). showAd(23) relies on those fields, above all mAdView and
 * mLlLogoContainer, so it must only follow a successful load. The countdown, the skip click and
 * the manager share countDownTimer, and each of them ends in onAdDismissed.
 */
package com.valmevik.ntadsdk.ad.concurrencysplash;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.valmevik.ntadsdk.NTAdSDK;
import com.valmevik.ntadsdk.R;
import com.valmevik.ntadsdk.bean.SplashAdConfigBean;
import com.valmevik.ntadsdk.itr.BaseConcurrencySplashAd;
import com.valmevik.ntadsdk.itr.manager.SplashManagerAdCallBack;
import com.valmevik.ntadsdk.utils.FastClickCheck;
import com.valmevik.ntadsdk.utils.LogUtil;
import com.valmevik.ntadsdk.utils.NTAdImageLoader;
import com.valmevik.ntadsdk.utils.ScreenUtils;
import com.valmevik.ntadsdk.utils.UrlOpenUtil;
import com.valmevik.ntadsdk.view.NTSkipView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;
import java.util.Random;

/**
 * 功能：百度自渲染开屏广告
 */
public class BaiduConcurrencySplashNativeAd extends BaseConcurrencySplashAd {
    public final String TAG = "百度自渲染开屏广告:";

    public Activity activity;
    public View mAdView;
    public int showTime;
    public ViewGroup adContainer;
    public List<NativeResponse> mNativeResponseList;
    public SplashManagerAdCallBack splashAdCallBack;
    public NTSkipView skipView;
    public CountDownTimer countDownTimer;
    public LinearLayout mLlLogoContainer;
    /**
     * Set only in showAd. Once it is true, a later exception in the load listener is logged but no
     * error is reported.
     */
    public boolean isAdSuccess = false;
    /**
     * When true, the manager receives a separate custom view from onAdSuccess, and mAdView is
     * never added to adContainer.
     */
    public boolean custom;
    public SplashAdConfigBean.AdConfigsBean adConfigsBean;

    @Override
    public void showAd(int type) {
        if (adContainer != null) {
            if (type == 23) {
                // In custom mode the view given to onAdSuccess is shown instead, so mAdView is
                // added only in the non-custom case.
                if (!custom) {
                    adContainer.addView(mAdView);
                }
                splashAdCallBack.onSplashAdExposure();
                mLlLogoContainer.setVisibility(View.VISIBLE);
                skipView.setVisibility(View.VISIBLE);
                // nextInt(100) gives 0 to 99, and the flag is true when the draw exceeds
                // getMistakeCTR(). With a value of 30, 69 of the 100 possible draws (31 to 99) set
                // it true; a value of 99 or more never does.
                skipView.setIsAcceptAction(new Random().nextInt(100) > adConfigsBean.getMistakeCTR());
                skipView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling the timer after reporting dismissal stops onFinish from
                        // reporting it a second time.
                        splashAdCallBack.onAdDismissed();
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                    }
                });

                isAdSuccess = true;
                // CountDownTimer counts milliseconds, so the timer lasts showTime + 50 ms and
                // ticks every 1000 ms. With showTime 5000 it runs 5050 ms, forwarding the
                // remaining time to onAdTick each second, and it reports dismissal on finish
                // unless the skip click cancels it first.
                countDownTimer = new CountDownTimer(showTime + 50, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        splashAdCallBack.onAdTick(millisUntilFinished);
                    }

                    @Override
                    public void onFinish() {
                        splashAdCallBack.onAdDismissed();
                    }
                };
                countDownTimer.start();
            }
        }
    }

    @Override
    public void showSplashAd(final Activity activity, String adSource, ViewGroup adContainer, NTSkipView skipView, SplashAdConfigBean.AdConfigsBean adConfigsBean, int showTimeType, final int timeout, boolean isCustom, final int width, final int height, final SplashManagerAdCallBack splashAdCallBack) {
        this.adContainer = adContainer;
        this.custom = isCustom;
        this.splashAdCallBack = splashAdCallBack;
        this.skipView = skipView;
        this.adConfigsBean = adConfigsBean;
        // The load timeout doubles as the on-screen duration that showAd gives the countdown.
        this.showTime = timeout;
        this.activity = activity;

        RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1)
                .build();

        BaiduNative baidu = new BaiduNative(activity, adConfigsBean.getPlacementID(), new BaiduNative.BaiduNativeNetworkListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // A null or empty list counts as no fill: onAdLoaded false, then error 93001 with
                // a fixed message.
                if (list != null && list.size() > 0) {
                    mNativeResponseList = list;
                    try {
                        // Only the first response is used, although the whole list is kept in
                        // mNativeResponseList.
                        final NativeResponse adBean = mNativeResponseList.get(0);
                        mAdView = View.inflate(activity, R.layout.nt_layout_common_native_splash_new, null);
                        //推荐标志
                        ImageView ivSplashAdRecommend = mAdView.findViewById(R.id.iv_splash_ad_recommend);
                        //星级评分
                        ImageView ivSplashAdStar = mAdView.findViewById(R.id.iv_splash_ad_star);
                        //图片
                        ImageView ivSplashAdImage = mAdView.findViewById(R.id.iv_splash_ad_image);
                        //标题
                        TextView tvSplashAdTitle = mAdView.findViewById(R.id.tv_splash_ad_title);
                        //确定按钮
                        TextView tvSplashAdConfirm = mAdView.findViewById(R.id.tv_splash_ad_confirm);
                        //LOGO
                        mLlLogoContainer = mAdView.findViewById(R.id.ll_baidu_logo_container);
                        ImageView ivBaiduLogo = mAdView.findViewById(R.id.iv_baidu_logo);
                        ImageView ivBaiduAdLogo = mAdView.findViewById(R.id.iv_baidu_ad_logo);
                        //设置
                        mAdView.setBackgroundResource(R.drawable.nt_ad_splash_ad_bg06);
                        ivSplashAdRecommend.setImageResource(R.drawable.nt_ad_splash_recommend06);
                        ivSplashAdStar.setImageResource(R.drawable.nt_ad_splash_star06);
                        tvSplashAdTitle.setTextColor(NTAdSDK.getAppContext().getResources().getColor(R.color.nt_color_000000));
                        tvSplashAdConfirm.setBackgroundResource(R.drawable.nt_ad_splash_confirm_bg06);

                        tvSplashAdTitle.setText(TextUtils.isEmpty(adBean.getTitle()) ? "" : adBean.getTitle());
                        tvSplashAdConfirm.setText(adBean.isDownloadApp() ? "立即下载" : "立即查看");
                        //宽度为屏幕宽度减去40dp边距，高度按16:9计算
                        ViewGroup.LayoutParams layoutParams = ivSplashAdImage.getLayoutParams();
                        // For example, a 1080 px wide screen at density 3 gives 1080 - 120 = 960
                        // px width and 960 * 9 / 16 = 540 px height.
                        layoutParams.width = ScreenUtils.getScreenWidth(NTAdSDK.getAppContext()) - ScreenUtils.dp2px(NTAdSDK.getAppContext(), 40);
                        layoutParams.height = (int) (layoutParams.width * 9f / 16f);
                        ivSplashAdImage.setLayoutParams(layoutParams);
                        NTAdImageLoader.displayImage(adBean.getImageUrl(), ivSplashAdImage, new NTAdImageLoader.DisplayCallBack() {
                            @Override
                            public void disPlaySuccess() {
                                // The impression is recorded against mAdView only after the main
                                // image has displayed, so a failed image load records none.
                                adBean.recordImpression(mAdView);
                            }

                            @Override
                            public void disPlayFailed(String message) {
                                LogUtil.e(TAG + message);
                            }

                        });
                        NTAdImageLoader.displayImage(adBean.getBaiduLogoUrl(), ivBaiduLogo, new NTAdImageLoader.DisplayCallBack() {
                            @Override
                            public void disPlaySuccess() {

                            }

                            @Override
                            public void disPlayFailed(String message) {
                                LogUtil.e(TAG + message);
                            }

                        });
                        NTAdImageLoader.displayImage(adBean.getAdLogoUrl(), ivBaiduAdLogo, new NTAdImageLoader.DisplayCallBack() {
                            @Override
                            public void disPlaySuccess() {

                            }

                            @Override
                            public void disPlayFailed(String message) {
                                LogUtil.e(TAG + message);
                            }

                        });
                        // The logo row opens a fixed Baidu marketing page and does not go through
                        // the ad's own click handling.
                        mLlLogoContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UrlOpenUtil.getInstance().openLink(activity, "http://yingxiao.baidu.com", "");
                            }
                        });
                        mAdView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                FastClickCheck.check(v);
                                // handleClick receives mAdView, the same view the impression was
                                // recorded on, before the manager is told of the click.
                                adBean.handleClick(mAdView);
                                splashAdCallBack.onAdClicked("", "", false, false);
                            }
                        });
                        // Custom mode: a second layout holds only the ad image stretched to the
                        // caller's width and height, and clicks are taken on adContainer rather
                        // than mAdView.
                        if (isCustom) {
                            final NativeAdContainer adContainerView = (NativeAdContainer) View.inflate(activity, R.layout.nt_layout_splash_view_custom, null);
                            ImageView ivCustomPic = adContainerView.findViewById(R.id.iv_splash_ad_image);
                            ivCustomPic.setVisibility(View.VISIBLE);
                            ivCustomPic.setLayoutParams(new FrameLayout.LayoutParams(width, height));
                            ivCustomPic.setScaleType(ImageView.ScaleType.FIT_XY);
                            NTAdImageLoader.displayImage(adBean.getImageUrl(), ivCustomPic, new NTAdImageLoader.DisplayCallBack() {
                                @Override
                                public void disPlaySuccess() {

                                }

                                @Override
                                public void disPlayFailed(String message) {
                                    LogUtil.e(TAG + message);
                                }
                            });
                            adContainer.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //防止误点
                                    FastClickCheck.check(v);
                                    adBean.handleClick(adContainer);
                                    splashAdCallBack.onAdClicked("", "", false, false);
                                }
                            });
                            // The title falls back to empty, and the button text is "view" or
                            // "download" according to isDownloadApp, the same text set on mAdView.
                            splashAdCallBack.onAdSuccess(adContainerView, adConfigsBean.getIsFullScreen() == 1, TextUtils.isEmpty(adBean.getTitle()) ? "" : adBean.getTitle(), !adBean.isDownloadApp() ? "立即查看" : "立即下载");
                        } else {
                            splashAdCallBack.onAdSuccess(null, adConfigsBean.getIsFullScreen() == 1, TextUtils.isEmpty(adBean.getTitle()) ? "" : adBean.getTitle(), !adBean.isDownloadApp() ? "立即查看" : "立即下载");
                        }
                        // Success is reported only after the view is fully built, so any exception
                        // before this line skips it.
                        splashAdCallBack.onAdLoaded(23, adConfigsBean, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e(TAG + e.getMessage());
                        // An error is reported only if showAd has not yet marked the ad as shown.
                        if (!isAdSuccess) {
                            splashAdCallBack.onAdError("9300", 93003, e.getMessage(), adConfigsBean);
                        }

                    }
                } else {
                    LogUtil.e(TAG + "没有广告");
                    splashAdCallBack.onAdLoaded(23, adConfigsBean, false);

                    splashAdCallBack.onAdError("9300", 93001, "没有广告", adConfigsBean);
                }
            }

            @Override
            public void onNativeFail(NativeErrorCode nativeErrorCode) {
                LogUtil.e(TAG + nativeErrorCode);
                // An SDK failure uses the same code 93001 as an empty fill, with the
                // NativeErrorCode text as its message.
                splashAdCallBack.onAdLoaded(23, adConfigsBean, false);
                splashAdCallBack.onAdError("9300", 93001, nativeErrorCode.toString(), adConfigsBean);
            }

        });
        baidu.makeRequest(requestParameters);  // 发起广告请求，加载广告
    }

}
