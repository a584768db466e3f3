/*
 * Requests one Baidu native ad for an interstitial slot, builds its view from a layout, and
 * reports the outcome through the ScreenManagerAdImageLoadCallBack. showScreenAd only builds and
 * sends the request; the BaiduNative listener handles the answer. A failed request, an empty list,
 * an unavailable ad, a failed image or an exception all end in onScreenImageLoadFailed, with code
 * 93003 for exceptions and 93001 otherwise. A usable first response is bound to the inflated view,
 * which reaches the container only after its main image loads. At that point success, the
 * impression and exposure are reported in that order. Close, logo and container clicks go to the
 * callback, a fixed Baidu page and the ad's own click handling.
 */
package com.valmevik.ntadsdk.ad.baidu.nativead;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.valmevik.ntadsdk.R;
import com.valmevik.ntadsdk.bean.ScreenAdConfigBean;
import com.valmevik.ntadsdk.itr.BaseScreenAd;
import com.valmevik.ntadsdk.itr.manager.ScreenManagerAdImageLoadCallBack;
import com.valmevik.ntadsdk.utils.FastClickCheck;
import com.valmevik.ntadsdk.utils.LogUtil;
import com.valmevik.ntadsdk.utils.NTAdImageLoader;
import com.valmevik.ntadsdk.utils.UrlOpenUtil;
import com.valmevik.ntadsdk.view.NTSkipView;

import java.util.List;
import java.util.Random;

/**
 * ------------------------------
 * 自渲染插屏：加载以及展示、点击跳转
 * ------------------------------
 */
public class BaiduScreenNativeAd extends BaseScreenAd {

    /**
     * Prefix for every log line this class writes.
     */
    public final String TAG = "百度自渲染插屏广告:";

    public BaiduScreenNativeAd() {
    }

    /**
     * Returns as soon as the request is sent. Every result arrives later through
     * screenAdImageLoadCallBack from the listener below.
     */
    @Override
    public void showScreenAd(final Activity context, String adCode, final ViewGroup adContainer, final boolean showAdClose, ScreenAdConfigBean.AdConfigsBean adConfigsBean, final ScreenManagerAdImageLoadCallBack screenAdImageLoadCallBack) {

        // Covers building the request, creating BaiduNative and calling makeRequest. An exception
        // in any of them is reported as 93003 with the exception's message.
        try {

            //请求参数类
            RequestParameters requestParameters = new RequestParameters.Builder()
                    .downloadAppConfirmPolicy(1)
                    .build();

            BaiduNative baidu = new BaiduNative(context, adConfigsBean.getPlacementID(), new BaiduNative.BaiduNativeNetworkListener() {

                @Override
                public void onNativeFail(NativeErrorCode nativeErrorCode) {
                    LogUtil.e(TAG + nativeErrorCode.toString());
                    // The SDK's NativeErrorCode only goes to the log. The callback always gets
                    // 93001 and the fixed "no ad" message.
                    screenAdImageLoadCallBack.onScreenImageLoadFailed("9300", 93001, "没有广告", adConfigsBean);
                }

                @Override
                public void onNativeLoad(List<NativeResponse> nativeResponses) {
                    // A null or empty list skips rendering and falls to the else branch at the
                    // end, also reported as 93001.
                    if (nativeResponses != null && nativeResponses.size() > 0) {
                        try {
                            // Only the first response is used; any further responses in the list
                            // are ignored.
                            final NativeResponse adBean = nativeResponses.get(0);
                            // An ad that isAdAvailable rejects for this context is not rendered
                            // and is reported as 93001 with the "ad invalid" message.
                            if (adBean.isAdAvailable(context)) {
                                // The view is built detached and stays so until the main image
                                // loads; nothing is put into adContainer before then.
                                final View adView = View.inflate(context, R.layout.nt_layout_gdt_native_screen, null);

                                //图片布局
                                final LinearLayout llPictureContainer = adView.findViewById(R.id.ll_screen_image);
                                final LinearLayout llLogoContainer = adView.findViewById(R.id.ll_baidu_logo_container);//logo布局
                                final ImageView ivBaiduLogo = adView.findViewById(R.id.iv_baidu_logo);//百度logo
                                final ImageView ivAdLogo = adView.findViewById(R.id.iv_baidu_ad_logo);//广告logo
                                final NTSkipView ntSkipView = adView.findViewById(R.id.tv_screen_close);//关闭
                                final TextView tvScreenDesc = adView.findViewById(R.id.tv_screen_desc);//描述
                                final TextView tvScreenCheck = adView.findViewById(R.id.tv_screen_check);//查看或下载广告

                                //百度logo和广告logo
                                llLogoContainer.setVisibility(View.VISIBLE);

                                //插屏关闭参数：是否显示关闭按钮
                                ntSkipView.setVisibility(showAdClose ? View.VISIBLE : View.GONE);
                                // nextInt(100) yields 0 to 99, so the flag is true when the draw
                                // is strictly above getMistakeCTR. With a value of 30, draws 31 to
                                // 99 pass, which is 69 of 100. A value of 99 or more never passes,
                                // and a negative value always passes.
                                ntSkipView.setIsAcceptAction(new Random().nextInt(100) > adConfigsBean.getMistakeCTR() ? true : false);
                                ntSkipView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Only notifies the callback; removing the ad view is left
                                        // to the receiver.
                                        screenAdImageLoadCallBack.onScreenClose();
                                    }
                                });

                                //广告布局类型：1显示描述和按钮，2只显示图片
                                switch (adConfigsBean.getUiType()) {
                                    // Shows the description and a button labelled for download or
                                    // view, depending on isDownloadApp.
                                    case 1://设置描述
                                        tvScreenDesc.setVisibility(View.VISIBLE);
                                        tvScreenCheck.setVisibility(View.VISIBLE);

                                        //描述
                                        tvScreenDesc.setText(adBean.getDesc());
                                        //广告点击动作
                                        tvScreenCheck.setText(adBean.isDownloadApp() ? "立即下载" : "立即查看");

                                        break;
                                    // Image only: both text views are hidden. A uiType other than
                                    // 1 or 2 matches no case and leaves both views as the layout
                                    // sets them.
                                    case 2://不设置描述
                                        tvScreenDesc.setVisibility(View.GONE);
                                        tvScreenCheck.setVisibility(View.GONE);

                                        break;
                                }

                                //图片
                                final ImageView ivScreenPicture = new ImageView(context);
                                // The picture fills the image container, and FIT_XY stretches it
                                // to those bounds regardless of the image's aspect ratio.
                                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                ivScreenPicture.setLayoutParams(layoutParams);
                                ivScreenPicture.setScaleType(ImageView.ScaleType.FIT_XY);
                                llPictureContainer.addView(ivScreenPicture);//添加图片view到布局
                                //加载网络图片
                                NTAdImageLoader.displayImage(adBean.getImageUrl(), ivScreenPicture, new NTAdImageLoader.DisplayCallBack() {
                                    @Override
                                    public void disPlayFailed(String errorMsg) {
                                        LogUtil.e(TAG + errorMsg);
                                        // The loader's message is passed on with 93001. adView has
                                        // not been attached, so the container keeps whatever it
                                        // held before.
                                        screenAdImageLoadCallBack.onScreenImageLoadFailed("9300", 93001, errorMsg, adConfigsBean);
                                    }

                                    @Override
                                    public void disPlaySuccess() {
                                        // adView is attached and success reported only here, once
                                        // the image has loaded. If the image fails, the container is
                                        // left untouched. removeAllViews keeps a single ad in the
                                        // container.
                                        if (adContainer != null) {
                                            adContainer.removeAllViews();
                                            adContainer.addView(adView);
                                        }
                                        screenAdImageLoadCallBack.onScreenImageLoadSuccess();

                                        //增加曝光
                                        adBean.recordImpression(adContainer);

                                        //这里回调插屏广告曝光
                                        screenAdImageLoadCallBack.onScreenImageAdExposure();
                                    }
                                });

                                //百度logo
                                String baiduLogoUrl = adBean.getBaiduLogoUrl();//百度logo
                                // A logo that fails to load is ignored. The logo container was
                                // already made visible above, so success only sets the same state
                                // again.
                                NTAdImageLoader.displayImage(baiduLogoUrl, ivBaiduLogo, new NTAdImageLoader.DisplayCallBack() {
                                    @Override
                                    public void disPlayFailed(String errorMsg) {

                                    }

                                    @Override
                                    public void disPlaySuccess() {
                                        llLogoContainer.setVisibility(View.VISIBLE);
                                    }
                                });

                                //广告logo
                                String adLogoUrl = adBean.getAdLogoUrl();//广告logo
                                NTAdImageLoader.displayImage(adLogoUrl, ivAdLogo, new NTAdImageLoader.DisplayCallBack() {
                                    @Override
                                    public void disPlayFailed(String errorMsg) {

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
                                        // Opens a fixed Baidu page. This click is separate from
                                        // the ad click and does not reach handleClick or the
                                        // callback.
                                        UrlOpenUtil.getInstance().openLink(context, "http://yingxiao.baidu.com", "");
                                    }
                                });

                                //点击事件
                                adContainer.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Runs before handleClick on every container click.
                                        FastClickCheck.check(v);//防抖动
                                        // The click is reported against adContainer, the same view
                                        // later passed to recordImpression.
                                        adBean.handleClick(adContainer);
                                        // No title or label is passed here; the callback receives
                                        // empty strings and both flags false.
                                        screenAdImageLoadCallBack.onScreenImageClicked("", "", false, false);
                                    }
                                });

                            } else {
                                LogUtil.e(TAG + "广告无效");
                                screenAdImageLoadCallBack.onScreenImageLoadFailed("9300", 93001, "广告无效", adConfigsBean);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.e(TAG + e.getMessage());
                            // Anything thrown while building and binding the view is reported as
                            // 93003 with the exception's message.
                            screenAdImageLoadCallBack.onScreenImageLoadFailed("9300", 93003, e.getMessage(), adConfigsBean);
                        }

                    } else {
                        LogUtil.e(TAG + "没有广告");
                        screenAdImageLoadCallBack.onScreenImageLoadFailed("9300", 93001, "没有广告", adConfigsBean);
                    }
                }
            });

            // Starts the asynchronous load; onNativeLoad or onNativeFail is called with the
            // answer.
            baidu.makeRequest(requestParameters);
        } catch (Exception e) {
            e.printStackTrace();
            screenAdImageLoadCallBack.onScreenImageLoadFailed("9300", 93003, e.getMessage(), adConfigsBean);
        }
    }
}
