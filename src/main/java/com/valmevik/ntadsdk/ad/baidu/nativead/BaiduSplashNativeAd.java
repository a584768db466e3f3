/*
 * Requests one Baidu native ad for a splash screen, then either renders it as a styled card in the
 * container or hands a custom image view to the caller, and runs the display countdown.
 * showSplashAd sends the request. On load, the first response is bound to an inflated layout with
 * title, 16:9 image, button label and logos, and clicks go to the ad's handleClick and the
 * SplashManagerAdCallBack. Success is reported as soon as the views are built, without waiting for
 * any image; the impression is recorded only once the card image loads. The countDownTimer field
 * is shared by the skip button and the timer. The isAdSuccess flag keeps an exception raised after
 * success from also being reported as an error.
 */
package com.valmevik.ntadsdk.ad.baidu.nativead;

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
import com.valmevik.ntadsdk.itr.BaseSplashAd;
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
 * 自渲染开屏
 */
public class BaiduSplashNativeAd extends BaseSplashAd {

    /**
     * Prefix for every log line this class writes.
     */
    public final String TAG = "百度自渲染开屏广告:";
    /**
     * Replaced on each successful load. The skip listener reads it to cancel the countdown.
     */
    public CountDownTimer countDownTimer;
    /**
     * Set true once success has been reported and never reset in this class. On a reused instance,
     * a later exception inside the load path is therefore only logged and not reported.
     */
    public boolean isAdSuccess = false;

    public BaiduSplashNativeAd() {

    }

    /**
     * There is no try around building the request or calling makeRequest, so an exception there
     * reaches the caller instead of onAdError.
     */
    @Override
    public void showSplashAd(final Activity activity, String adCode, final ViewGroup adContainer, final NTSkipView skipView, SplashAdConfigBean.AdConfigsBean adConfigsBean
            , int showTimeType, final int showTime, final boolean customView, final int viewWidth, final int viewHeight, final SplashManagerAdCallBack splashAdCallBack) {

        //请求参数类
        RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1)
                .build();

        BaiduNative baidu = new BaiduNative(activity, adConfigsBean.getPlacementID(), new BaiduNative.BaiduNativeNetworkListener() {

            @Override
            public void onNativeFail(NativeErrorCode nativeErrorCode) {
                LogUtil.e(TAG + nativeErrorCode);
                // Unlike the empty-list case, the error code's text is passed on as the message,
                // with code 93001.
                splashAdCallBack.onAdError("9300", 93001, nativeErrorCode.toString(), adConfigsBean);
            }

            @Override
            public void onNativeLoad(List<NativeResponse> nativeResponses) {

                if (nativeResponses != null && nativeResponses.size() > 0) {
                    try {
                        // Only the first response is used; any others in the list are ignored.
                        final NativeResponse adBean = nativeResponses.get(0);

                        View nativeSplashView = View.inflate(activity, R.layout.nt_layout_common_native_splash_new, null);

                        ImageView ivAdRecommend = nativeSplashView.findViewById(R.id.iv_splash_ad_recommend);//推荐
                        ImageView ivAdStar = nativeSplashView.findViewById(R.id.iv_splash_ad_star);//星星
                        ImageView ivAdImage = nativeSplashView.findViewById(R.id.iv_splash_ad_image);//图片
                        TextView tvAdTitle = nativeSplashView.findViewById(R.id.tv_splash_ad_title);//标题和简介
                        TextView tvAdConfirm = nativeSplashView.findViewById(R.id.tv_splash_ad_confirm);//按钮

                        LinearLayout llLogoContainer = nativeSplashView.findViewById(R.id.ll_baidu_logo_container);//logo布局
                        ImageView ivBaiduLogo = nativeSplashView.findViewById(R.id.iv_baidu_logo);//百度logo
                        ImageView ivAdLogo = nativeSplashView.findViewById(R.id.iv_baidu_ad_logo);//广告logo

                        //样式
                        nativeSplashView.setBackgroundResource(R.drawable.nt_ad_splash_ad_bg06);
                        ivAdRecommend.setImageResource(R.drawable.nt_ad_splash_recommend06);
                        ivAdStar.setImageResource(R.drawable.nt_ad_splash_star06);
                        // The colour is read through the SDK's application context, not the
                        // activity.
                        tvAdTitle.setTextColor(NTAdSDK.getAppContext().getResources().getColor(R.color.nt_color_000000));
                        tvAdConfirm.setBackgroundResource(R.drawable.nt_ad_splash_confirm_bg06);

                        // A null or empty title becomes an empty string, so setText never receives
                        // null.
                        tvAdTitle.setText(TextUtils.isEmpty(adBean.getTitle()) ? "" : adBean.getTitle());
                        tvAdConfirm.setText(adBean.isDownloadApp() ? "立即下载" : "立即查看");

                        //图片自配比
                        ViewGroup.LayoutParams layoutParams = ivAdImage.getLayoutParams();
                        // The image is the screen width minus 40 dp, and its height is 0.5625 of
                        // that width. On a 1080 px wide screen at density 3, 40 dp is 120 px,
                        // giving 960 by 540.
                        layoutParams.width = ScreenUtils.getScreenWidth(NTAdSDK.getAppContext()) - ScreenUtils.dp2px(NTAdSDK.getAppContext(), 40.0F);
                        layoutParams.height = (int) (layoutParams.width * 0.5625F);//宽高比16:9
                        ivAdImage.setLayoutParams(layoutParams);

                        //图片
                        NTAdImageLoader.displayImage(adBean.getImageUrl(), ivAdImage, new NTAdImageLoader.DisplayCallBack() {
                            @Override
                            public void disPlayFailed(String errorMsg) {
                                // Only logged. Success is reported regardless, so a failed image
                                // leaves the ad shown without a recorded impression.
                                LogUtil.e(TAG + errorMsg);
                            }

                            @Override
                            public void disPlaySuccess() {
                                //增加曝光
                                adBean.recordImpression(nativeSplashView);
                            }
                        });

                        //百度logo
                        String baiduLogoUrl = adBean.getBaiduLogoUrl();//百度logo
                        NTAdImageLoader.displayImage(baiduLogoUrl, ivBaiduLogo, new NTAdImageLoader.DisplayCallBack() {
                            @Override
                            public void disPlayFailed(String errorMsg) {
                                LogUtil.e(TAG + errorMsg);
                            }

                            @Override
                            public void disPlaySuccess() {
                                // The logo container becomes visible once either logo loads; if
                                // both fail it stays as the layout sets it.
                                llLogoContainer.setVisibility(View.VISIBLE);
                            }
                        });

                        //广告logo
                        String adLogoUrl = adBean.getAdLogoUrl();//广告logo
                        NTAdImageLoader.displayImage(adLogoUrl, ivAdLogo, new NTAdImageLoader.DisplayCallBack() {
                            @Override
                            public void disPlayFailed(String errorMsg) {
                                LogUtil.e(TAG + errorMsg);
                            }

                            @Override
                            public void disPlaySuccess() {
                                llLogoContainer.setVisibility(View.VISIBLE);
                            }
                        });

                        //打开百度logo界面
                        llLogoContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Opens a fixed Baidu page. This click is separate from the ad
                                // click.
                                UrlOpenUtil.getInstance().openLink(activity, "http://yingxiao.baidu.com", "");
                            }
                        });

                        //设置点击跳转
                        nativeSplashView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                FastClickCheck.check(v);//防连点
                                // In card mode the click is reported against the card view, the
                                // same view passed to recordImpression.
                                adBean.handleClick(nativeSplashView);
                                splashAdCallBack.onAdClicked("", "", false, false);
                            }
                        });

                        //设置跳过按钮
                        skipView.setVisibility(View.VISIBLE);
                        // Same rule as the interstitial: true only when a 0 to 99 draw exceeds
                        // getMistakeCTR, so 30 gives 69 of 100.
                        skipView.setIsAcceptAction(new Random().nextInt(100) > adConfigsBean.getMistakeCTR() ? true : false);
                        skipView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Dismisses at once; cancelling afterwards stops onFinish from
                                // calling onAdDismissed a second time.
                                splashAdCallBack.onAdDismissed();
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }
                            }
                        });

                        //设置自定义view
                        if (customView) {//是否自定义开屏视图
                            // The inflated root is cast to NativeAdContainer. A root of another
                            // type throws ClassCastException, which the catch below reports as
                            // 93003 while isAdSuccess is still false.
                            FrameLayout customSplashView = (NativeAdContainer) View.inflate(activity, R.layout.nt_layout_splash_view_custom, null);
                            ImageView ivAdCustomImage = customSplashView.findViewById(R.id.iv_splash_ad_image);//自定义开屏图片

                            //设置图片宽高
                            ivAdCustomImage.setVisibility(View.VISIBLE);
                            // FrameLayout.LayoutParams takes pixels, so the image is exactly
                            // viewWidth by viewHeight px, and FIT_XY stretches the picture to that
                            // size.
                            ViewGroup.LayoutParams customImageParams = new FrameLayout.LayoutParams(viewWidth, viewHeight);
                            ivAdCustomImage.setLayoutParams(customImageParams);
                            ivAdCustomImage.setScaleType(ImageView.ScaleType.FIT_XY);

                            NTAdImageLoader.displayImage(adBean.getImageUrl(), ivAdCustomImage, new NTAdImageLoader.DisplayCallBack() {
                                @Override
                                public void disPlayFailed(String errorMsg) {
                                    LogUtil.e(TAG + errorMsg);
                                }

                                @Override
                                public void disPlaySuccess() {
                                }
                            });

                            //设置点击跳转界面
                            adContainer.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    FastClickCheck.check(v);//防连点
                                    // In custom mode the card view is not shown, so the click
                                    // listener is placed on adContainer and the click is reported
                                    // against it.
                                    adBean.handleClick(adContainer);
                                    splashAdCallBack.onAdClicked("", "", false, false);
                                }
                            });

                            //回调
                            splashAdCallBack.onAdSuccess(customSplashView, adConfigsBean.getIsFullScreen() == 1 ? true : false
                                    , TextUtils.isEmpty(adBean.getTitle()) ? "" : adBean.getTitle(), adBean.isDownloadApp() ? "立即下载" : "立即查看");
                        } else {
                            // Card mode passes no view. The full-screen flag is true only when
                            // getIsFullScreen is 1, and the title and label follow the same rules
                            // as the card.
                            splashAdCallBack.onAdSuccess(null, adConfigsBean.getIsFullScreen() == 1 ? true : false
                                    , TextUtils.isEmpty(adBean.getTitle()) ? "" : adBean.getTitle(), adBean.isDownloadApp() ? "立即下载" : "立即查看");
                        }
                        // Only card mode adds the view here; where the custom view is placed is
                        // left to the onAdSuccess receiver.
                        if (!customView) {//是否自定义开屏视图
                            adContainer.addView(nativeSplashView);
                        }
                        // Set after success has been reported, so the catch below stops reporting
                        // errors from this point.
                        isAdSuccess = true;
                        //设置广告倒计时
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
                        // The countdown runs showTime plus 50 ms and ticks every second: a
                        // showTime of 5000 runs about 5050 ms, passing the remaining milliseconds
                        // to onAdTick, and ends with onAdDismissed.
                        countDownTimer.start();

                        //回调开屏广告曝光
                        splashAdCallBack.onSplashAdExposure();
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e(TAG + e.getMessage());
                        // An exception after success, such as one from the timer or the exposure
                        // callback, is logged but not reported as an error.
                        if (!isAdSuccess) {
                            splashAdCallBack.onAdError("9300", 93003, e.getMessage(), adConfigsBean);
                        }
                    }
                } else {
                    LogUtil.e(TAG + "没有广告");
                    // A null or empty response list is reported as 93001 with the fixed "no ad"
                    // message.
                    splashAdCallBack.onAdError("9300", 93001, "没有广告", adConfigsBean);
                }
            }
        });

        // Starts the asynchronous load; the listener above receives the answer.
        baidu.makeRequest(requestParameters);
    }
}
