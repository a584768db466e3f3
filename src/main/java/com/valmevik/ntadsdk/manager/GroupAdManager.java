/*
 * Fetches a group-ad configuration for a placement ID from the server, falling back to a locally
 * cached copy, and maps its display_type and first_ad_id to a layout code that it reports to the
 * caller. showGroupAd must run first, because it fills groupAdConfigBean, which getGroupNativeAd
 * and getGroupVideoAd read ad IDs from, and displayType, which getGroupVideoAd checks.
 * getGroupNativeAd picks a banner or image sub-ad by sec_ad_type, forwards that sub-manager's
 * callbacks, and records the rendered size in adWidth/adHeight. Colors, click views and container
 * width must be set before the native ad is shown, because they are copied into the sub-manager
 * when it is created.
 */
package com.valmevik.ntadsdk.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.valmevik.ntadsdk.NTAdManager;
import com.valmevik.ntadsdk.NTAdSDK;
import com.valmevik.ntadsdk.bean.AdInfoBean;
import com.valmevik.ntadsdk.bean.BaseResponseBean;
import com.valmevik.ntadsdk.bean.GroupAdConfigBean;
import com.valmevik.ntadsdk.helper.DataCacheHelper;
import com.valmevik.ntadsdk.http.HttpUtils;
import com.valmevik.ntadsdk.http.ResponseCallBack;
import com.valmevik.ntadsdk.itr.BannerAdCallBack;
import com.valmevik.ntadsdk.itr.GroupAdCallBack;
import com.valmevik.ntadsdk.itr.GroupNativeAdCallBack;
import com.valmevik.ntadsdk.itr.ImageAdCallBack;
import com.valmevik.ntadsdk.itr.VideoAdCallBack;
import com.valmevik.ntadsdk.utils.AesUtils;
import com.valmevik.ntadsdk.utils.DeviceUtil;
import com.valmevik.ntadsdk.utils.LogUtil;
import com.valmevik.ntadsdk.utils.SharePerfenceUtils;

import lib.net.http.params.RequestParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds per-placement state: a later showGroupAd call overwrites groupAdConfigBean and
 * displayType, so one instance serves one group placement at a time.
 */
public class GroupAdManager {

    /**
     * Null until showGroupAd has loaded a config from the network or the cache; getGroupNativeAd
     * and getGroupVideoAd dereference it, so they need a prior successful load.
     */
    public GroupAdConfigBean groupAdConfigBean;

    /**
     * Read only when a banner sub-ad is built; the image path does not use it.
     */
    public int groupAdContainerWidth;

    //记录广告大小
    public float adWidth = 0, adHeight = 0;

    /*
      类型（0：'不展示广告';
          1：'只展示激励视频';
          2：'图上视频下';
          3：'图下视频上';
          4: '图上文案下';
          5: '图下文案上';）
     */
    public int displayType = 0;

    /**
     * Kept in a field so that adDestroy, adPause and adResume can reach it; each getGroupImageAd
     * call replaces it with a new instance.
     */
    public ImageAdManager mImagedManager;

    /**
     * Handed to the image sub-manager only when it is created, so views registered afterwards do
     * not affect an ad that is already showing.
     */
    public List<View> clickViews;
    //设置文案按钮颜色
    public String textColor;
    //设置图组按钮颜色
    public String imageColor;

    /**
     * These private accessors exist only to copy configuration into the BannerAdManager in
     * getGroupBannerAd.
     */
    private int getGroupAdContainerWidth() {
        return groupAdContainerWidth;
    }

    private String getImageColor() {
        return imageColor;
    }

    private String getTextColor() {
        return textColor;
    }

    /**
     * Called from the sub-ad show callbacks, so adHeight stays 0 until some sub-ad has actually
     * been shown.
     */
    private void setAdHeight(float height) {
        this.adHeight = height;
    }

    private void setAdWidth(float width) {
        this.adWidth = width;
    }

    /**
     * Shows the secondary ad as a banner using sec_ad_id; the context is cast to Activity, so a
     * non-Activity context throws here, and nothing in this method catches it.
     */
    private void getGroupBannerAd(Context context, ViewGroup viewGroup, GroupNativeAdCallBack groupNativeAdCallBack) {
        BannerAdManager bannerAdManager = new BannerAdManager();
        bannerAdManager.setImageColor(getImageColor());
        bannerAdManager.setTextColor(getTextColor());
        bannerAdManager.setAdContainerWidth(getGroupAdContainerWidth());
        bannerAdManager.showBannerAd((Activity) context, String.valueOf(groupAdConfigBean.getSec_ad_id()), viewGroup, new BannerAdCallBack() {
            @Override
            public void onBannerAdShow(View view) {
                // Banners carry no title, description or AdInfoBean, so empty strings and null are
                // forwarded. The caller is notified before the size is recorded: on the first
                // show, getAdWidth() called inside onGroupNativeAdShow still returns 0.
                groupNativeAdCallBack.onGroupNativeAdShow(view, "", "", null);
                setAdWidth(bannerAdManager.getBannerAdWidth());
                setAdHeight(bannerAdManager.getBannerAdHeight());
            }

            @Override
            public void onBannerAdError(String message) {
                groupNativeAdCallBack.onGroupNativeAdError(message);
            }

            @Override
            public void onBannerAdClose() {
                groupNativeAdCallBack.onGroupNativeAdClose();
            }

            @Override
            public boolean onBannerAdClicked(String adID, String adName, boolean isImageModel, boolean isDownload) {
                groupNativeAdCallBack.onGroupNativeAdClicked(adID, adName, isImageModel, isDownload);
                // Always returns false to the banner manager, whatever the group callback does
                // with the click.
                return false;
            }

            @Override
            public void bannerAdPrice(String adPrice, String adpriceType) {
                groupNativeAdCallBack.groupNativeAdPrice(adPrice, adpriceType);
            }
        });
    }

    /**
     * Shows the secondary ad as an image ad using sec_ad_id, with the click views registered
     * before showAdImage so that they are bound when the ad renders.
     */
    private void getGroupImageAd(Context context, ViewGroup viewGroup, GroupNativeAdCallBack groupNativeAdCallBack) {
        //1.创建ImageAdManager对象
        mImagedManager = new ImageAdManager();

        //2.绑定可点击View
        mImagedManager.registerClickedViews(clickViews);

        //3.调用方法展示图片广告
        mImagedManager.showImageAd(context, String.valueOf(groupAdConfigBean.getSec_ad_id()), viewGroup, null, new ImageAdCallBack() {
            @Override
            public void onImageAdShow(View view, String title, String desc, AdInfoBean adInfoBean) {
                groupNativeAdCallBack.onGroupNativeAdShow(view, title, desc, adInfoBean);
                // As in the banner path, the size is stored only after the caller's show callback
                // has returned.
                setAdWidth(mImagedManager.getImageAdWidth());
                setAdHeight(mImagedManager.getImageAdHeight());
            }

            @Override
            public void onImageAdError(String message) {
                groupNativeAdCallBack.onGroupNativeAdError(message);
            }

            @Override
            public void onImageAdClose() {
                groupNativeAdCallBack.onGroupNativeAdClose();
            }

            //广告点击回调事件
            @Override
            public boolean onImageAdClicked(String adID, String adName, boolean isImageModel, boolean isDownload) {
                groupNativeAdCallBack.onGroupNativeAdClicked(adID, adName, isImageModel, isDownload);
                return false;
            }

            @Override
            public void imageAdPrice(String AdPrice, String adpriceType) {
                groupNativeAdCallBack.groupNativeAdPrice(AdPrice, adpriceType);
            }
        });
    }

    //获取组合广告中的信息流广告
    public void getGroupNativeAd(Context context, ViewGroup viewGroup, GroupNativeAdCallBack groupNativeAdCallBack) {
        // sec_ad_type selects the sub-ad kind: 3 gives a banner and 2 an image ad; any other
        // value, for example 1, goes straight to onGroupNativeAdError without creating a manager.
        if (groupAdConfigBean.getSec_ad_type() == 3) {
            getGroupBannerAd(context, viewGroup, groupNativeAdCallBack);
        } else if (groupAdConfigBean.getSec_ad_type() == 2) {
            getGroupImageAd(context, viewGroup, groupNativeAdCallBack);
        } else {
            groupNativeAdCallBack.onGroupNativeAdError("暂不支持此类型广告");
        }
    }

    //获取视频
    public void getGroupVideoAd(Context context, VideoAdCallBack videoAdCallBack) {
        try {
            // Only display types 1 to 3 include a rewarded video, as the field comment lists; 0, 4
            // and 5 are reported as an error. For example, displayType 4 ("图上文案下") yields
            // "不展示视频的类型".
            if (displayType > 0 && displayType < 4) {
                VideoAdManager videoAdManager = new VideoAdManager();
                videoAdManager.showVideoAd((Activity) context, String.valueOf(groupAdConfigBean.getFirst_ad_id()), videoAdCallBack);
            } else {
                LogUtil.e("不展示视频的类型");
                videoAdCallBack.onVideoAdError("不展示视频的类型");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtil.e("激励视频加载失败");
            videoAdCallBack.onVideoAdError("激励视频加载失败");
        }
    }

    //从缓存读取组合广告配置
    private void showGroupAdFromCache(String groupPlaceID, GroupAdCallBack groupAdCallBack) {
        // With a null callback nothing happens at all, and the cached config is not even loaded
        // into groupAdConfigBean.
        if (groupAdCallBack != null) {
            // The cache is keyed by the placement ID and is written on every successful network
            // parse in showGroupAd.
            groupAdConfigBean = DataCacheHelper.initialized().getCacheResp(GroupAdConfigBean.class, groupPlaceID);
            if (groupAdConfigBean == null) {
                LogUtil.e("NTADSDK(Group)===>拉取服务器广告配置失败，缓存广告配置也为空");
                groupAdCallBack.onGroupAdError("拉取服务器广告配置失败，缓存广告配置也为空");
                return;
            }
            // A now_status of zero or below means the configuration is switched off, which is
            // reported as an error rather than as displayType 0.
            if (groupAdConfigBean.getNow_status() > 0) {
                String info = "";
                // A positive first_ad_id means a video is configured, so the video layouts 1 to 3
                // are used; otherwise the image-plus-text layouts apply, where the video-only
                // value "1" collapses to 0. For example, display_type "3" with first_ad_id 0 gives
                // displayType 5.
                if (groupAdConfigBean.getFirst_ad_id() > 0) {
                    switch (groupAdConfigBean.getDisplay_type()) {
                        case "0":
                            //不展示
                            displayType = 0;
                            info = "不展示广告";
                            break;
                        case "1":
                            //展示激励
                            displayType = 1;
                            info = "只展示激励视频";
                            break;
                        case "2":
                            //图上视频下
                            displayType = 2;
                            info = "图上 视频下";
                            break;
                        case "3":
                            //图下视频上
                            displayType = 3;
                            info = "图下 视频上";
                            break;
                        // An unrecognised display_type leaves displayType at its previous value
                        // and info empty, yet success is still reported. On a fresh instance, "7"
                        // gives onGroupAdSuccess(0, "").
                        default:
                            break;
                    }
                } else {
                    //图组文案
                    switch (groupAdConfigBean.getDisplay_type()) {
                        case "0":
                        case "1":
                            //不展示
                            displayType = 0;
                            info = "不展示广告";
                            break;
                        case "2":
                            displayType = 4;
                            info = "图上 文案下";
                            break;
                        case "3":
                            displayType = 5;
                            info = "图下 文案上";
                            break;
                        default:
                            break;
                    }
                }

                groupAdCallBack.onGroupAdSuccess(displayType, info);
            } else {
                groupAdCallBack.onGroupAdError("配置已关闭，需要开启请联系商务");
            }
        }

    }

    /**
     * 获取组合广告配置
     */
    public void showGroupAd(final String groupPlaceID, final GroupAdCallBack groupAdCallBack) {
        // The outer try sends any synchronous failure while building, encrypting or posting the
        // request to the cache fallback.
        try {
            // A missing placement ID and a missing app context are reported directly, with no
            // cache fallback, since the cache lookup needs that ID.
            if (TextUtils.isEmpty(groupPlaceID)) {
                LogUtil.e("NTADSDK(Group)===>未填写组合广告位ID");
                if (groupAdCallBack != null) {
                    groupAdCallBack.onGroupAdError("未填写组合广告位ID");
                }
                return;
            }
            if (NTAdSDK.getAppContext() == null) {
                LogUtil.e("NTADSDK(Feed)===>activity为空");
                if (groupAdCallBack != null) {
                    groupAdCallBack.onGroupAdError("activity为空");
                }
                return;
            }
            // 请求当前时间戳
            Long current_time = System.currentTimeMillis();
            //自定义参数
            Map<String, Object> paramsMap = new HashMap<>();
            // The time is sent in whole seconds: 12345678 ms becomes 12345.
            paramsMap.put("time", current_time / 1000);
            paramsMap.put("system", "android");
            paramsMap.put("version", NTAdManager.getAppVersion());
            paramsMap.put("sdk_version", "2.8.3");
            paramsMap.put("appkey", NTAdManager.getAppId());
            paramsMap.put("group_id", groupPlaceID);
            paramsMap.put("isIphoneX", 0);
            paramsMap.put("channel", NTAdManager.getAppChannel());
            paramsMap.put("is_new", DeviceUtil.isNewUser(NTAdSDK.getAppContext(), System.currentTimeMillis()) ? 1 : 0);
            paramsMap.put("is_new_fix", DeviceUtil.isNewUser(NTAdSDK.getAppContext(), System.currentTimeMillis()) ? 1 : 0);
            paramsMap.put("device_token", DeviceUtil.getIDFA(NTAdSDK.getAppContext()));
            paramsMap.put("imei", DeviceUtil.getAnalyticsImei(NTAdSDK.getAppContext()));
            paramsMap.put("user_id", SharePerfenceUtils.getInstance(NTAdSDK.getAppContext()).getUserId());
            // The whole parameter map is serialized to JSON and encrypted into the single "code"
            // form field, which is the only field the request carries.
            String jsonStr = JSON.toJSONString(paramsMap);
            RequestParams params = new RequestParams();
            params.put("code", AesUtils.encrypt(jsonStr));
            // Both transport failures (onError) and unusable responses end in
            // showGroupAdFromCache, so the caller always gets an answer when a callback was given.
            HttpUtils.postRequest("http://adsys.example/api/Adlist/positionGroup", params,
                    5000,
                    new ResponseCallBack() {
                        @Override
                        public void onSucess(String respBody) {
                            // An empty body counts as a failure and falls back to the cache.
                            if (!TextUtils.isEmpty(respBody)) {
                                try {
                                    BaseResponseBean respBean = JSON.parseObject(respBody,
                                            BaseResponseBean.class);
                                    // A code of 1 means success; any other code falls back to the
                                    // cache.
                                    if (respBean.getCode() == 1) {
                                        // With a null callback a successful response is dropped
                                        // entirely: nothing is decrypted, parsed or cached.
                                        if (groupAdCallBack != null) {
                                            try {
                                                // 先解密数据后进行使用
                                                String decryptData = AesUtils.decrypt(respBean.getData());
                                                // Unlike parse errors, empty decrypted data is
                                                // reported straight away and does not fall back to
                                                // the cache.
                                                if (TextUtils.isEmpty(decryptData)) {
                                                    LogUtil.e("NTADSDK(Group)===>没有数据");
                                                    groupAdCallBack.onGroupAdError("没有数据");

                                                    return;
                                                }
                                                groupAdConfigBean = JSON.parseObject(decryptData,
                                                        GroupAdConfigBean.class);
                                                // The config is cached before now_status is checked,
                                                // so a switched-off config also replaces the cached
                                                // copy, and a later cache fallback will report it as
                                                // closed as well.
                                                if (groupAdConfigBean != null) {
                                                    DataCacheHelper.initialized().saveObject(groupAdConfigBean,
                                                            GroupAdConfigBean.class, groupPlaceID);
                                                }

                                                if (groupAdConfigBean == null) {
                                                    LogUtil.e("NTADSDK(Group)===>拉取广告配置成功，但没有可展示的广告");
                                                    groupAdCallBack.onGroupAdError("拉取广告配置成功，但没有可展示的广告");
                                                    return;
                                                }
                                                if (groupAdConfigBean.getNow_status() > 0) {
                                                    String info = "";
                                                    // The network path requires the key text
                                                    // "first_ad_id" to appear somewhere in the decrypted
                                                    // JSON as well as a positive value, while the cache
                                                    // path checks only the value. contains is a plain
                                                    // substring test on the whole string.
                                                    if (decryptData.contains("first_ad_id") && groupAdConfigBean.getFirst_ad_id() > 0) {
                                                        switch (groupAdConfigBean.getDisplay_type()) {
                                                            case "0":
                                                                //不展示
                                                                displayType = 0;
                                                                info = "不展示广告";
                                                                break;
                                                            case "1":
                                                                //展示激励
                                                                displayType = 1;
                                                                info = "只展示激励视频";
                                                                break;
                                                            case "2":
                                                                //图上视频下
                                                                displayType = 2;
                                                                info = "图上 视频下";
                                                                break;
                                                            case "3":
                                                                //图下视频上
                                                                displayType = 3;
                                                                info = "图下 视频上";
                                                                break;
                                                            default:
                                                                break;
                                                        }
                                                    } else {
                                                        //图组文案
                                                        switch (groupAdConfigBean.getDisplay_type()) {
                                                            case "0":
                                                            case "1":
                                                                //不展示
                                                                displayType = 0;
                                                                info = "不展示广告";
                                                                break;
                                                            case "2":
                                                                displayType = 4;
                                                                info = "图上 文案下";
                                                                break;
                                                            case "3":
                                                                displayType = 5;
                                                                info = "图下 文案上";
                                                                break;
                                                            default:
                                                                break;
                                                        }
                                                    }

                                                    groupAdCallBack.onGroupAdSuccess(displayType, info);
                                                } else {
                                                    groupAdCallBack.onGroupAdError("配置已关闭，需要开启请联系商务");
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                LogUtil.e("NTADSDK(Group)===>广告数据格式错误");
                                                showGroupAdFromCache(groupPlaceID, groupAdCallBack);
                                            }
                                        }
                                    } else {
                                        LogUtil.e("NTADSDK(Group)===>拉取服务器广告配置失败:返回值为空");
                                        showGroupAdFromCache(groupPlaceID, groupAdCallBack);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogUtil.e("NTADSDK(Group)===>拉取服务器广告配置失败:返回值格式错误");
                                    showGroupAdFromCache(groupPlaceID, groupAdCallBack);

                                }

                            } else {
                                LogUtil.e("NTADSDK(Group)===>拉取服务器广告配置失败:返回值为空");
                                showGroupAdFromCache(groupPlaceID, groupAdCallBack);
                            }

                        }

                        @Override
                        public void onError(String message) {
                            // Network-level failures log the message and then try the cache.
                            LogUtil.e(String.format("NTADSDK(Group)===>拉取服务器广告配失败:%s", message));
                            showGroupAdFromCache(groupPlaceID, groupAdCallBack);
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("NTADSDK(Group)===>拉取服务器广告配置失败:返回值格式错误");
            showGroupAdFromCache(groupPlaceID, groupAdCallBack);
        }

    }

    /**
     * 广告销毁（释放资源）
     */
    public void adDestroy() {
        // Only the image sub-manager is kept in a field, so these lifecycle calls never reach
        // banner or video managers; before any image ad they do nothing.
        if (mImagedManager != null) {
            mImagedManager.adDestroy();
        }
    }

    /**
     * 广告暂停
     */
    public void adPause() {
        if (mImagedManager != null) {
            mImagedManager.adPause();
        }
    }

    /**
     * 广告继续
     */
    public void adResume() {
        if (mImagedManager != null) {
            mImagedManager.adResume();
        }
    }

    /**
     * 注册可点击View
     */
    public void registerClickedViews(List<View> clickViewsList) {
        // Only the reference is stored; it is read the next time getGroupImageAd creates an
        // ImageAdManager.
        this.clickViews = clickViewsList;
    }

    /**
     * 设置按钮文字颜色
     */
    public void setTextColor(String color) {
        this.textColor = color;
    }

    /**
     * 设置图片上按钮颜色
     */
    public void setImageColor(String color) {
        // Like the text color, this is copied only into banner sub-ads.
        this.imageColor = color;
    }

    /**
     * 设置group ad 的整个容器宽度
     */
    public void setGroupAdContainerWidth(int width) {
        // Used only by the banner path, where it is passed to BannerAdManager.setAdContainerWidth.
        this.groupAdContainerWidth = width;
    }

    /**
     * 获取广告宽度
     */
    public float getAdWidth() {
        // Returns 0 until a sub-ad has been shown, and after that the size of the most recently
        // shown one, whether banner or image.
        return adWidth;
    }

    /**
     * 获取广告高度
     */
    public float getAdHeight() {
        return adHeight;
    }
}
