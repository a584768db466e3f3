/*
 * Builds ad-event and lock-screen reports and sends them to a reporting server. Most methods fill
 * a HashMap with a shared set of app and device fields plus fields for their own event. They
 * serialize the map to JSON with fastjson, pass the JSON through AesUtils.encrypt, and post the
 * result as the single form field "code" to an endpoint that depends on the event kind. The post
 * runs inside a Runnable handed to ThreadManager, and the server's reply is never read. Exceptions
 * raised while building the payload are caught and printed, so the event is dropped instead of
 * reaching the caller. No state is kept between calls: every value is read fresh from NTAdManager,
 * DeviceUtil and SharePerfenceUtils.
 */
package com.valmevik.ntadsdk.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.valmevik.ntadsdk.NTAdManager;
import com.valmevik.ntadsdk.NTAdSDK;
import com.valmevik.ntadsdk.utils.AesUtils;
import com.valmevik.ntadsdk.utils.DeviceUtil;
import com.valmevik.ntadsdk.utils.LogUtil;
import com.valmevik.ntadsdk.utils.SharePerfenceUtils;
import com.valmevik.ntadsdk.utils.ThreadManager;

import lib.net.http.params.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Only static methods and constants, so nothing here needs an instance or any setup call. Every
 * report method repeats the same common fields, so a change to a shared field has to be made in
 * each method.
 */
public class ReportUtils {
    /**
     * Values meant for the action argument of reportLockScreenAction, which sends it unchanged as
     * the "type" field. That method accepts any string, so using these constants is not enforced.
     */
    public static final String ACTION_LOCKSCREEN_CLOSE = "LockScreenClose";
    public static final String ACTION_LOCKSCREEN_UNLOCK = "LockScreenUnlock";
    public static final String ACTION_LOCKSCREEN_SUCCESS = "LockScreenSuccess";
    public static final String ACTION_LOCKSCREEN_SETTING = "LockScreenSetting";

    /**
     * 广告点击上报
     *
     * @param adsource
     * @param adid
     * @param adtype
     */
    public static void reportAdClick(final String adsource, final String adid, final String adtype) {
        // The try block covers reading device data, serializing, encrypting and queuing the post.
        // A failure in any of these steps prints a stack trace and silently skips this report.
        try {
            // Whole seconds since the epoch, cut down by integer division. For example,
            // 1700000000999 ms becomes 1700000000.
            Long time = System.currentTimeMillis() / 1000;
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("time", time);
            map.put("system", "android");
            // The reported version is NTAdManager.getAppVersion(). When that is null or empty
            // (TextUtils.isEmpty covers both), the app id is sent in its place.
            map.put("version", TextUtils.isEmpty(NTAdManager.getAppVersion()) ?
                    NTAdManager.getAppId() : NTAdManager.getAppVersion());
            // The SDK version is a literal repeated in every payload method of this class, so
            // changing it means editing each copy.
            map.put("sdk_version", "2.8.3");
            map.put("adid", adid);
            map.put("adtype", adtype);
            // The appkey comes from NTAdManager.getAppId(). If that is null or empty, it falls
            // back to the value stored under "nt_ad_appId" through SharePerfenceUtils.
            map.put("appkey", TextUtils.isEmpty(NTAdManager.getAppId()) ?
                    SharePerfenceUtils.getInstance(NTAdSDK.getAppContext()).getKV("nt_ad_appId") : NTAdManager.getAppId());
            // DeviceUtil.isNewUser is checked against the current time, and its boolean is sent as
            // 1 or 0.
            map.put("is_new_fix",
                    DeviceUtil.isNewUser(NTAdSDK.getAppContext(), System.currentTimeMillis()) ? 1 : 0);
            // is_new is always sent as 0 in every method here; only is_new_fix carries the
            // computed flag.
            map.put("is_new", 0);
            map.put("imei", DeviceUtil.getAnalyticsImei(NTAdSDK.getAppContext()));
            // device_token is filled from DeviceUtil.getIDFA, and imei on the line above from
            // DeviceUtil.getAnalyticsImei; both read from the application context.
            map.put("device_token", DeviceUtil.getIDFA(NTAdSDK.getAppContext()));
            map.put("channel", NTAdManager.getAppChannel());
            map.put("adsource", adsource);
            map.put("user_id", SharePerfenceUtils.getInstance(NTAdSDK.getAppContext()).getUserId());
            // fastjson by default leaves out map entries whose value is null. A null adid, user id
            // or appkey therefore drops that key from the JSON instead of sending null.
            String json = JSON.toJSONString(map);
            final RequestParams data = new RequestParams();
            // The server sees only the encrypted JSON under "code"; none of the fields travel in
            // plain form.
            data.put("code", AesUtils.encrypt(json));
            // data is final so the anonymous Runnable can capture it. The post happens whenever
            // ThreadManager runs the Runnable, not at this line.
            ThreadManager.getInstance().excute(new Runnable() {
                @Override
                public void run() {
                    // Sends to the click endpoint. The third argument, 5 * 1000, is 5000.
                    HttpUtils.syncPostRequest("http://adsys.example/api/Adlist/addAdclick", data, 5 * 1000, new ResponseCallBack() {
                        // Both callbacks are empty, so neither a reply nor an error message has
                        // any effect, and a failed report is not retried.
                        @Override
                        public void onSucess(String res) {

                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown before or while handing the Runnable to ThreadManager end up
            // here.
            e.printStackTrace();
        }
    }
    /**
     * 广告点击上报新
     *
     * @param adsource
     * @param adid
     * @param adtype
     */
    public static void reportAdClick(final String adsource, final String adid, final String adtype, final long startTime, String priceLimit, String priceAvg) {
        // Unlike the three-argument overload, the millisecond time is kept, because end_time below
        // needs full precision.
        try {
            Long time = System.currentTimeMillis();
            Map<String, Object> map = new HashMap<String, Object>();
            // Divided here only for the "time" field. For example, 1700000000500 ms gives
            // 1700000000 s.
            map.put("time", time/1000);
            map.put("system", "android");
            map.put("version", TextUtils.isEmpty(NTAdManager.getAppVersion()) ?
                    NTAdManager.getAppId() : NTAdManager.getAppVersion());
            map.put("sdk_version", "2.8.3");
            map.put("adid", adid);
            map.put("adtype", adtype);
            map.put("appkey", TextUtils.isEmpty(NTAdManager.getAppId()) ?
                    SharePerfenceUtils.getInstance(NTAdSDK.getAppContext()).getKV("nt_ad_appId") : NTAdManager.getAppId());
            map.put("is_new_fix",
                    DeviceUtil.isNewUser(NTAdSDK.getAppContext(), System.currentTimeMillis()) ? 1 : 0);
            map.put("is_new", 0);
            map.put("imei", DeviceUtil.getAnalyticsImei(NTAdSDK.getAppContext()));
            map.put("device_token", DeviceUtil.getIDFA(NTAdSDK.getAppContext()));
            map.put("channel", NTAdManager.getAppChannel());
            map.put("adsource", adsource);
            map.put("user_id", SharePerfenceUtils.getInstance(NTAdSDK.getAppContext()).getUserId());
            // startTime is passed through unconverted. end_time is in milliseconds, so startTime
            // must also be milliseconds for end_time minus start_time to give the elapsed time.
            // For example, a start 1200 ms before this call gives a difference of 1200.
            map.put("start_time", startTime);
            map.put("end_time", time);
            // priceLimit and priceAvg are sent as the strings given, without parsing or checks.
            map.put("price_limit", priceLimit);
            map.put("price_avg", priceAvg);
            String json = JSON.toJSONString(map);
            final RequestParams data = new RequestParams();
            data.put("code", AesUtils.encrypt(json));
            ThreadManager.getInstance().excute(new Runnable() {
                @Override
                public void run() {
                    // Goes to the same click endpoint as the three-argument overload; only the
                    // extra timing and price fields differ.
                    HttpUtils.syncPostRequest("http://adsys.example/api/Adlist/addAdclick", data, 5 * 1000, new ResponseCallBack() {
                        @Override
                        public void onSucess(String res) {

                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
                }
            });
        } catch (Exception e) {
            // A failure here loses the click report together with its timing and price data.
            e.printStackTrace();
        }
    }

    /**
     * 广告加载失败数据上报
     *
     * @param adsource
     * @param adid
     * @param errorCode
     * @param errorDes
     */
    public static void reportAdFailed(final String adsource, final String adid, final String adtype, final String errorCode, final String errorDes) {
        // Error report: the common fields plus errorcode and errordes, sent to the error endpoint.
        try {
            Long time = System.currentTimeMillis() / 1000;
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("time", time);
            map.put("system", "android");
            map.put("version", TextUtils.isEmpty(NTAdManager.getAppVersion()) ?
                    NTAdManager.getAppId() : NTAdManager.getAppVersion());
            map.put("sdk_version", "2.8.3");
            map.put("adid", adid);
            map.put("adtype", adtype);
            map.put("appkey", TextUtils.isEmpty(NTAdManager.getAppId()) ?
                    SharePerfenceUtils.getInstance(NTAdSDK.getAppContext()).getKV("nt_ad_appId") : NTAdManager.getAppId());
            map.put("is_new_fix",
                    DeviceUtil.isNewUser(NTAdSDK.getAppContext(), System.currentTimeMillis()) ? 1 : 0);
            map.put("is_new", 0);
            map.put("imei", DeviceUtil.getAnalyticsImei(NTAdSDK.getAppContext()));
            map.put("device_token", DeviceUtil.getIDFA(NTAdSDK.getAppContext()));
            map.put("channel", NTAdManager.getAppChannel());
            map.put("adsource", adsource);
            // Both error fields are caller strings sent unchanged; null values are omitted by the
            // JSON step.
            map.put("errorcode", errorCode);
            map.put("errordes", errorDes);
            map.put("user_id", SharePerfenceUtils.getInstance(NTAdSDK.getAppContext()).getUserId());
            String json = JSON.toJSONString(map);
            final RequestParams data = new RequestParams();
            data.put("code", AesUtils.encrypt(json));
            ThreadManager.getInstance().excute(new Runnable() {
                @Override
                public void run() {
                    // The error endpoint is shared with reportAdFailedCache and the six-argument
                    // reportAdFailed, which add further fields to the same kind of payload.
                    HttpUtils.syncPostRequest("http://adsys.example/api/Adlist/addAderror", data, 5 * 1000, new ResponseCallBack() {
                        @Override
                        public void onSucess(String res) {

                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
                }
            });
        } catch (Exception e) {
            // If the payload cannot be built, the error report itself is lost without notice.
            e.printStackTrace();
        }
    }
    /**
     * 广告加载失败数据上报
     */
    public static void reportAdFailedCache(final String adsource, final String adid, final String adtype, final String selfCode, final String errorCode, final String errorDes, final long timeHappen) {
        // Like reportAdFailed, but it also carries selfCode and a caller-supplied timeHappen.
        // "time" is when the report is sent, while timeHappen is whatever moment the caller
        // passes.
        try {
            Long time = System.currentTimeMillis() / 1000;
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("time", time);
            map.put("system", "android");
            map.put("version", TextUtils.isEmpty(NTAdManager.getAppVersion()) ?
                    NTAdManager.getAppId() : NTAdManager.getAppVersion());
            map.put("sdk_version", "2.8.3");
            map.put("adid", adid);
            map.put("adtype", adtype);
            map.put("appkey", TextUtils.isEmpty(NTAdManager.getAppId()) ?
                    SharePerfenceUtils.getInstance(NTAdSDK.getAppContext()).getKV("nt_ad_appId") : NTAdManager.getAppId());
            map.put("is_new_fix",
                    DeviceUtil.isNewUser(NTAdSDK.getAppContext(), System.currentTimeMillis()) ? 1 : 0);
            map.put("is_new", 0);
            map.put("imei", DeviceUtil.getAnalyticsImei(NTAdSDK.getAppContext()));
            map.put("device_token", DeviceUtil.getIDFA(NTAdSDK.getAppContext()));
            map.put("channel", NTAdManager.getAppChannel());
            map.put("adsource", adsource);
            map.put("errorcode", errorCode);
            map.put("errordes", errorDes);
            // timeHappen is sent exactly as given, with no division, so its unit is the caller's.
            map.put("timeHappen", timeHappen);
            // Of the three error-report methods posting to the error endpoint, self_code appears
            // only in this one and the six-argument reportAdFailed.
            map.put("self_code", selfCode);
            map.put("user_id", SharePerfenceUtils.getInstance(NTAdSDK.getAppContext()).getUserId());
            String json = JSON.toJSONString(map);
            final RequestParams data = new RequestParams();
            data.put("code", AesUtils.encrypt(json));
            ThreadManager.getInstance().excute(new Runnable() {
                @Override
                public void run() {
                    // Same error endpoint as the other failure reports.
                    HttpUtils.syncPostRequest("http://adsys.example/api/Adlist/addAderror", data, 5 * 1000, new ResponseCallBack() {
                        @Override
                        public void onSucess(String res) {

                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
                }
            });
        } catch (Exception e) {
            // Caught exceptions are printed and the event is dropped.
            e.printStackTrace();
        }
    }

    /**
     * 广告展示数据上报
     *
     * @param adsource
     * @param adid
     * @param adtype
     */
    public static void reportAdShown(final String adsource, final String adid, final String adtype) {
        // Display report with only the common fields, posted to the display endpoint.
        try {
            Long time = System.currentTimeMillis() / 1000;
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("time", time);
            map.put("system", "android");
            map.put("version", TextUtils.isEmpty(NTAdManager.getAppVersion()) ?
                    NTAdManager.getAppId() : NTAdManager.getAppVersion());
            map.put("sdk_version", "2.8.3");
            map.put("adid", adid);
            map.put("adtype", adtype);
            map.put("appkey", TextUtils.isEmpty(NTAdManager.getAppId()) ?
                    SharePerfenceUtils.getInstance(NTAdSDK.getAppContext()).getKV("nt_ad_appId") : NTAdManager.getAppId());
            map.put("is_new_fix",
                    DeviceUtil.isNewUser(NTAdSDK.getAppContext(), System.currentTimeMillis()) ? 1 : 0);
            map.put("is_new", 0);
            map.put("imei", DeviceUtil.getAnalyticsImei(NTAdSDK.getAppContext()));
            map.put("device_token", DeviceUtil.getIDFA(NTAdSDK.getAppContext()));
            map.put("channel", NTAdManager.getAppChannel());
            map.put("adsource", adsource);
            map.put("user_id", SharePerfenceUtils.getInstance(NTAdSDK.getAppContext()).getUserId());
            String json = JSON.toJSONString(map);
            final RequestParams data = new RequestParams();
            // Each call encrypts its own payload; no two calls share a RequestParams instance.
            data.put("code", AesUtils.encrypt(json));
            ThreadManager.getInstance().excute(new Runnable() {
                @Override
                public void run() {
                    // The display endpoint is also used by the five-argument overload below.
                    HttpUtils.syncPostRequest("http://adsys.example/api/Adlist/addAdattach", data, 5 * 1000, new ResponseCallBack() {
                        @Override
                        public void onSucess(String res) {

                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
                }
            });
        } catch (Exception e) {
            // A thrown exception here means the display event is not recorded.
            e.printStackTrace();
        }
    }

    /**
     * 广告展示数据上报(带价格)
     *
     */
    public static void reportAdShown(final String adsource, final String adid, final String adtype, String priceLimit, String priceAvg) {
        // Same as the three-argument reportAdShown, plus the two price strings.
        try {
            Long time = System.currentTimeMillis() / 1000;
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("time", time);
            map.put("system", "android");
            map.put("version", TextUtils.isEmpty(NTAdManager.getAppVersion()) ?
                    NTAdManager.getAppId() : NTAdManager.getAppVersion());
            map.put("sdk_version", "2.8.3");
            map.put("adid", adid);
            map.put("adtype", adtype);
            map.put("appkey", TextUtils.isEmpty(NTAdManager.getAppId()) ?
                    SharePerfenceUtils.getInstance(NTAdSDK.getAppContext()).getKV("nt_ad_appId") : NTAdManager.getAppId());
            map.put("is_new_fix",
                    DeviceUtil.isNewUser(NTAdSDK.getAppContext(), System.currentTimeMillis()) ? 1 : 0);
            map.put("is_new", 0);
            map.put("imei", DeviceUtil.getAnalyticsImei(NTAdSDK.getAppContext()));
            map.put("device_token", DeviceUtil.getIDFA(NTAdSDK.getAppContext()));
            map.put("channel", NTAdManager.getAppChannel());
            map.put("adsource", adsource);
            map.put("user_id", SharePerfenceUtils.getInstance(NTAdSDK.getAppContext()).getUserId());
            // Price values are not validated or converted; they keep whatever format the caller
            // uses.
            map.put("price_limit", priceLimit);
            map.put("price_avg", priceAvg);
            String json = JSON.toJSONString(map);
            final RequestParams data = new RequestParams();
            data.put("code", AesUtils.encrypt(json));
            ThreadManager.getInstance().excute(new Runnable() {
                @Override
                public void run() {
                    // Same display endpoint as the overload without prices.
                    HttpUtils.syncPostRequest("http://adsys.example/api/Adlist/addAdattach", data, 5 * 1000, new ResponseCallBack() {
                        @Override
                        public void onSucess(String res) {

                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
                }
            });
        } catch (Exception e) {
            // A failure prints the trace and drops the report.
            e.printStackTrace();
        }
    }

    /**
     * 广告展示成功数据上报
     *
     * @param adsource
     * @param adid
     * @param adtype
     */
    public static void reportAdSuccess(final String adsource, final String adid, final String adtype) {
        // Success report with only the common fields, sent to the success endpoint. The
        // five-argument overload below posts to the same endpoint.
        try {
            Long time = System.currentTimeMillis() / 1000;
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("time", time);
            map.put("system", "android");
            map.put("version", TextUtils.isEmpty(NTAdManager.getAppVersion()) ?
                    NTAdManager.getAppId() : NTAdManager.getAppVersion());
            map.put("sdk_version", "2.8.3");
            map.put("adid", adid);
            map.put("adtype", adtype);
            map.put("appkey", TextUtils.isEmpty(NTAdManager.getAppId()) ?
                    SharePerfenceUtils.getInstance(NTAdSDK.getAppContext()).getKV("nt_ad_appId") : NTAdManager.getAppId());
            map.put("is_new_fix",
                    DeviceUtil.isNewUser(NTAdSDK.getAppContext(), System.currentTimeMillis()) ? 1 : 0);
            map.put("is_new", 0);
            map.put("imei", DeviceUtil.getAnalyticsImei(NTAdSDK.getAppContext()));
            map.put("device_token", DeviceUtil.getIDFA(NTAdSDK.getAppContext()));
            map.put("channel", NTAdManager.getAppChannel());
            map.put("adsource", adsource);
            // user_id is read from SharePerfenceUtils on every call, so a change to the stored id
            // shows up in the next report.
            map.put("user_id", SharePerfenceUtils.getInstance(NTAdSDK.getAppContext()).getUserId());
            String json = JSON.toJSONString(map);
            final RequestParams data = new RequestParams();
            data.put("code", AesUtils.encrypt(json));
            ThreadManager.getInstance().excute(new Runnable() {
                @Override
                public void run() {
                    // Posts to the success endpoint.
                    HttpUtils.syncPostRequest("http://adsys.example/api/Adlist/addAdsuccess", data, 5 * 1000, new ResponseCallBack() {
                        @Override
                        public void onSucess(String res) {

                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
                }
            });
        } catch (Exception e) {
            // A caught exception ends the method with nothing sent.
            e.printStackTrace();
        }
    }

    /**
     * Reports a fetch with caller-supplied start and end times. Keys are inserted in a different
     * order than in the other methods, which makes no difference because HashMap keeps no
     * insertion order.
     */
    public static void reportGetAdListSuccess(String adsource, String adId, String adtype, long startTime, long endTime) {
        try {
            Long time = System.currentTimeMillis() / 1000;
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("appkey", TextUtils.isEmpty(NTAdManager.getAppId()) ?
                    SharePerfenceUtils.getInstance(NTAdSDK.getAppContext()).getKV("nt_ad_appId") : NTAdManager.getAppId());
            map.put("adtype", adtype);
            map.put("adid", adId);
            map.put("device_token", DeviceUtil.getIDFA(NTAdSDK.getAppContext()));
            // startTime and endTime are sent unconverted, in whatever unit the caller uses.
            map.put("start_time", startTime);
            map.put("end_time", endTime);
            map.put("system", "android");
            map.put("version", TextUtils.isEmpty(NTAdManager.getAppVersion()) ?
                    NTAdManager.getAppId() : NTAdManager.getAppVersion());
            map.put("sdk_version", "2.8.3");
            map.put("is_new_fix",
                    DeviceUtil.isNewUser(NTAdSDK.getAppContext(), System.currentTimeMillis()) ? 1 : 0);
            map.put("is_new", 0);
            map.put("imei", DeviceUtil.getAnalyticsImei(NTAdSDK.getAppContext()));
            map.put("channel", NTAdManager.getAppChannel());
            map.put("time", time);
            map.put("adsource", adsource);
            map.put("user_id", SharePerfenceUtils.getInstance(NTAdSDK.getAppContext()).getUserId());
            String json = JSON.toJSONString(map);
            final RequestParams data = new RequestParams();
            data.put("code", AesUtils.encrypt(json));
            // The log line is written once the payload is built, before the post is queued, so it
            // appears even if the post later fails.
            LogUtil.e("拉取配置成功");

            ThreadManager.getInstance().excute(new Runnable() {
                @Override
                public void run() {
                    // Posts to the fetch endpoint.
                    HttpUtils.syncPostRequest("http://adsys.example/api/Adlist/addAdget", data, 5 * 1000, new ResponseCallBack() {
                        @Override
                        public void onSucess(String res) {

                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
                }
            });

        } catch (Exception e) {
            // If building the payload fails, the log line above has not yet been written.
            e.printStackTrace();
        }
    }

    /**
     * 请求第三方SDK广告
     *
     * @param adSource
     * @param adId
     * @param adType
     * @param startTime
     * @param endTime
     * @param configFrom
     */
    public static void reportRequestThirdAd(String adSource, String adId, String adType, long startTime, long endTime, int configFrom) {
        // Reports a request made to a third-party ad source, with caller timing and a config_from
        // number sent unchanged.
        try {
            Long time = System.currentTimeMillis() / 1000;
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("appkey", TextUtils.isEmpty(NTAdManager.getAppId()) ?
                    SharePerfenceUtils.getInstance(NTAdSDK.getAppContext()).getKV("nt_ad_appId") : NTAdManager.getAppId());
            map.put("adtype", adType);
            map.put("adid", adId);
            map.put("device_token", DeviceUtil.getIDFA(NTAdSDK.getAppContext()));
            map.put("start_time", startTime);
            map.put("end_time", endTime);
            map.put("system", "android");
            map.put("version", TextUtils.isEmpty(NTAdManager.getAppVersion()) ?
                    NTAdManager.getAppId() : NTAdManager.getAppVersion());
            map.put("sdk_version", "2.8.3");
            map.put("is_new_fix",
                    DeviceUtil.isNewUser(NTAdSDK.getAppContext(), System.currentTimeMillis()) ? 1 : 0);
            map.put("is_new", 0);
            map.put("imei", DeviceUtil.getAnalyticsImei(NTAdSDK.getAppContext()));
            map.put("channel", NTAdManager.getAppChannel());
            map.put("time", time);
            map.put("adsource", adSource);
            // config_from is an int sent as a JSON number; its meaning is left to the caller and
            // the server.
            map.put("config_from", configFrom);
            map.put("user_id", SharePerfenceUtils.getInstance(NTAdSDK.getAppContext()).getUserId());
            String json = JSON.toJSONString(map);
            final RequestParams data = new RequestParams();
            data.put("code", AesUtils.encrypt(json));
            ThreadManager.getInstance().excute(new Runnable() {
                @Override
                public void run() {
                    // Both reportRequestThirdAd overloads post to the same endpoint; this one
                    // sends no pull_cate key.
                    HttpUtils.syncPostRequest("http://adsys.example/api/Adlist/addAdpull", data, 5 * 1000, new ResponseCallBack() {
                        @Override
                        public void onSucess(String res) {

                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
                }
            });
        } catch (Exception e) {
            // Failure is printed and the report is skipped.
            e.printStackTrace();
        }
    }

    /**
     * 请求第三方SDK广告
     *
     * @param adSource
     * @param adId
     * @param adType
     * @param startTime
     * @param endTime
     * @param configFrom
     */
    public static void reportRequestThirdAd(String adSource, String adId, String adType, long startTime, long endTime, int configFrom, int pullCate) {
        // Same as the six-argument overload, plus pull_cate.
        try {
            Long time = System.currentTimeMillis() / 1000;
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("appkey", TextUtils.isEmpty(NTAdManager.getAppId()) ?
                    SharePerfenceUtils.getInstance(NTAdSDK.getAppContext()).getKV("nt_ad_appId") : NTAdManager.getAppId());
            map.put("adtype", adType);
            map.put("adid", adId);
            map.put("device_token", DeviceUtil.getIDFA(NTAdSDK.getAppContext()));
            map.put("start_time", startTime);
            map.put("end_time", endTime);
            map.put("system", "android");
            map.put("version", TextUtils.isEmpty(NTAdManager.getAppVersion()) ?
                    NTAdManager.getAppId() : NTAdManager.getAppVersion());
            map.put("sdk_version", "2.8.3");
            map.put("is_new_fix",
                    DeviceUtil.isNewUser(NTAdSDK.getAppContext(), System.currentTimeMillis()) ? 1 : 0);
            map.put("is_new", 0);
            map.put("imei", DeviceUtil.getAnalyticsImei(NTAdSDK.getAppContext()));
            map.put("channel", NTAdManager.getAppChannel());
            map.put("time", time);
            map.put("adsource", adSource);
            map.put("config_from", configFrom);
            // pull_cate is the only field that sets this payload apart from the shorter overload.
            map.put("pull_cate", pullCate);
            map.put("user_id", SharePerfenceUtils.getInstance(NTAdSDK.getAppContext()).getUserId());
            String json = JSON.toJSONString(map);
            final RequestParams data = new RequestParams();
            data.put("code", AesUtils.encrypt(json));
            ThreadManager.getInstance().excute(new Runnable() {
                @Override
                public void run() {
                    // Same endpoint as the overload without pullCate.
                    HttpUtils.syncPostRequest("http://adsys.example/api/Adlist/addAdpull", data, 5 * 1000, new ResponseCallBack() {
                        @Override
                        public void onSucess(String res) {

                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
                }
            });
        } catch (Exception e) {
            // Exceptions are printed; the caller is not told that the report was lost.
            e.printStackTrace();
        }
    }

    /**
     * 广告加载失败数据上报
     *
     * @param adSource
     * @param adId
     * @param adType
     * @param selfCode
     * @param errorCode
     * @param errorDes
     */
    public static void reportAdFailed(String adSource, String adId, String adType, String selfCode, String errorCode, String errorDes) {
        // Six strings in a row: selfCode comes before errorCode and errorDes. Swapped arguments
        // compile without error and land in the wrong fields. The five-argument reportAdFailed is
        // chosen instead when selfCode is left out.
        try {
            Long time = System.currentTimeMillis() / 1000;
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("time", time);
            map.put("system", "android");
            map.put("version", TextUtils.isEmpty(NTAdManager.getAppVersion()) ?
                    NTAdManager.getAppId() : NTAdManager.getAppVersion());
            map.put("sdk_version", "2.8.3");
            map.put("adid", adId);
            map.put("adtype", adType);
            map.put("appkey", TextUtils.isEmpty(NTAdManager.getAppId()) ?
                    SharePerfenceUtils.getInstance(NTAdSDK.getAppContext()).getKV("nt_ad_appId") : NTAdManager.getAppId());
            map.put("is_new_fix",
                    DeviceUtil.isNewUser(NTAdSDK.getAppContext(), System.currentTimeMillis()) ? 1 : 0);
            map.put("is_new", 0);
            map.put("imei", DeviceUtil.getAnalyticsImei(NTAdSDK.getAppContext()));
            map.put("device_token", DeviceUtil.getIDFA(NTAdSDK.getAppContext()));
            map.put("channel", NTAdManager.getAppChannel());
            map.put("adsource", adSource);
            map.put("errorcode", errorCode);
            map.put("errordes", errorDes);
            // self_code is added here; unlike reportAdFailedCache, there is no timeHappen.
            map.put("self_code", selfCode);
            map.put("user_id", SharePerfenceUtils.getInstance(NTAdSDK.getAppContext()).getUserId());
            String json = JSON.toJSONString(map);
            final RequestParams data = new RequestParams();
            data.put("code", AesUtils.encrypt(json));
            ThreadManager.getInstance().excute(new Runnable() {
                @Override
                public void run() {
                    // Posts to the shared error endpoint.
                    HttpUtils.syncPostRequest("http://adsys.example/api/Adlist/addAderror", data, 5 * 1000, new ResponseCallBack() {
                        @Override
                        public void onSucess(String res) {

                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
                }
            });

        } catch (Exception e) {
            // A failure drops the error report.
            e.printStackTrace();
        }
    }

    /**
     * 广告展示成功数据上报
     *
     */
    public static void reportAdSuccess(String adsource, String adid, String adtype, int pullCate, long timeMillis) {
        // Here "time" comes from the caller's timeMillis rather than the current clock. For
        // example, timeMillis 1700000000500 gives time 1700000000, start_time 1700000000500, and
        // end_time equal to now in milliseconds.
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            // timeMillis must be epoch milliseconds for this division to yield seconds like the
            // other methods.
            map.put("time", timeMillis / 1000);
            map.put("system", "android");
            map.put("version", TextUtils.isEmpty(NTAdManager.getAppVersion()) ?
                    NTAdManager.getAppId() : NTAdManager.getAppVersion());
            map.put("sdk_version", "2.8.3");
            map.put("adid", adid);
            map.put("adtype", adtype);
            map.put("appkey", TextUtils.isEmpty(NTAdManager.getAppId()) ?
                    SharePerfenceUtils.getInstance(NTAdSDK.getAppContext()).getKV("nt_ad_appId") : NTAdManager.getAppId());
            map.put("is_new_fix",
                    DeviceUtil.isNewUser(NTAdSDK.getAppContext(), System.currentTimeMillis()) ? 1 : 0);
            map.put("is_new", 0);
            map.put("imei", DeviceUtil.getAnalyticsImei(NTAdSDK.getAppContext()));
            map.put("device_token", DeviceUtil.getIDFA(NTAdSDK.getAppContext()));
            map.put("user_id", SharePerfenceUtils.getInstance(NTAdSDK.getAppContext()).getUserId());
            map.put("channel", NTAdManager.getAppChannel());
            map.put("adsource", adsource);
            map.put("pull_cate", pullCate);
            // start_time keeps full milliseconds, and end_time is read from the clock again at
            // this line, so end_time minus start_time is the time since timeMillis.
            map.put("start_time", timeMillis);
            map.put("end_time", System.currentTimeMillis());
            String json = JSON.toJSONString(map);
            final RequestParams data = new RequestParams();
            data.put("code", AesUtils.encrypt(json));
            ThreadManager.getInstance().excute(new Runnable() {
                @Override
                public void run() {
                    // Same success endpoint as the three-argument reportAdSuccess.
                    HttpUtils.syncPostRequest("http://adsys.example/api/Adlist/addAdsuccess", data, 5 * 1000, new ResponseCallBack() {
                        @Override
                        public void onSucess(String res) {

                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
                }
            });
        } catch (Exception e) {
            // Exceptions are printed only.
            e.printStackTrace();
        }

    }

    /**
     * Forwards a caller-built URL to HttpUtils.syncPostJsonRequest inside a Runnable. No payload,
     * encryption or common fields are added here.
     */
    public static void reportApiAdSuccess(final String url) {
        try {
            ThreadManager.getInstance().excute(new Runnable() {
                @Override
                public void run() {
                    // Whatever URL the caller gives is used as is; no check is made here.
                    HttpUtils.syncPostJsonRequest(url);
                }
            });
        } catch (Exception e) {

            // Only a failure to hand the Runnable to ThreadManager is caught here.
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as reportApiAdSuccess, but it goes through HttpUtils.syncUserAgentJsonRequest.
     */
    public static void reportApiGetUserAgentAdSuccess(final String url) {
        try {
            ThreadManager.getInstance().excute(new Runnable() {
                @Override
                public void run() {
                    // The URL is passed unchanged.
                    HttpUtils.syncUserAgentJsonRequest(url);
                }
            });
        } catch (Exception e) {

            // Exceptions are printed and nothing is sent.
            e.printStackTrace();
        }
    }

    /**
     * Lock-screen report. It carries lock_id and the action as "type", and has no ad source, ad id
     * or ad type.
     */
    public static void reportLockScreenAction(String action) {
        try {
            Long time = System.currentTimeMillis() / 1000;
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("time", time);
            map.put("system", "android");
            // Unlike the ad reports, version and appkey have no fallback: a null from NTAdManager
            // is passed on, and the JSON step then omits that key.
            map.put("version", NTAdManager.getAppVersion());
            map.put("sdk_version", "2.8.3");
            // lock_id is read from SharePerfenceUtils at call time.
            map.put("lock_id", SharePerfenceUtils.getInstance(NTAdSDK.getAppContext()).getLockScreenId());
            map.put("appkey", NTAdManager.getAppId());
            map.put("is_new_fix",
                    DeviceUtil.isNewUser(NTAdSDK.getAppContext(), System.currentTimeMillis()) ? 1 : 0);
            map.put("is_new", 0);
            map.put("imei", DeviceUtil.getAnalyticsImei(NTAdSDK.getAppContext()));
            map.put("device_token", DeviceUtil.getIDFA(NTAdSDK.getAppContext()));
            map.put("channel", NTAdManager.getAppChannel());
            // The action string is sent as given; the ACTION_ constants above are the values meant
            // for it.
            map.put("type", action);
            map.put("user_id", SharePerfenceUtils.getInstance(NTAdSDK.getAppContext()).getUserId());
            String json = JSON.toJSONString(map);
            final RequestParams data = new RequestParams();
            data.put("code", AesUtils.encrypt(json));
            ThreadManager.getInstance().excute(new Runnable() {
                @Override
                public void run() {
                    // Posts to the lock-screen endpoint, separate from the ad endpoints.
                    HttpUtils.syncPostRequest("http://adsys.example/api/lockscreen/report", data, 5 * 1000, new ResponseCallBack() {
                        @Override
                        public void onSucess(String res) {

                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
                }
            });
        } catch (Exception e) {
            // A failure prints the trace and skips the report.
            e.printStackTrace();
        }
    }

    /**
     * 视频广告播放停止
     *
     * @param source
     */
    public static void reportAdVideoComplete(String source, String adid, String adtype, final long startTime, String priceLimit, String priceAvg) {
        // Playback-stopped report. Like the extended reportAdClick, it keeps the millisecond time
        // so end_time has full precision.
        try {
            Long time = System.currentTimeMillis();
            Map<String, Object> map = new HashMap<String, Object>();
            // "time" is in seconds, e.g. 1700000000500 ms becomes 1700000000.
            map.put("time", time/1000);
            map.put("system", "android");
            map.put("version", TextUtils.isEmpty(NTAdManager.getAppVersion()) ?
                    NTAdManager.getAppId() : NTAdManager.getAppVersion());
            map.put("sdk_version", "2.8.3");
            map.put("adid", adid);
            map.put("adtype", adtype);
            map.put("appkey", TextUtils.isEmpty(NTAdManager.getAppId()) ?
                    SharePerfenceUtils.getInstance(NTAdSDK.getAppContext()).getKV("nt_ad_appId") : NTAdManager.getAppId());
            map.put("is_new_fix",
                    DeviceUtil.isNewUser(NTAdSDK.getAppContext(), System.currentTimeMillis()) ? 1 : 0);
            map.put("is_new", 0);
            map.put("imei", DeviceUtil.getAnalyticsImei(NTAdSDK.getAppContext()));
            map.put("device_token", DeviceUtil.getIDFA(NTAdSDK.getAppContext()));
            map.put("channel", NTAdManager.getAppChannel());
            map.put("adsource", source);
            // reportType "videoRecord" is also sent by reportAdVideoRewardVerify, so the endpoint,
            // not this field, tells the two reports apart.
            map.put("reportType", "videoRecord");
            map.put("user_id", SharePerfenceUtils.getInstance(NTAdSDK.getAppContext()).getUserId());
            map.put("start_time", startTime);
            // end_time is in milliseconds, so startTime should be too for the two to match.
            map.put("end_time", time);
            map.put("price_limit", priceLimit);
            map.put("price_avg", priceAvg);
            String json = JSON.toJSONString(map);
            final RequestParams data = new RequestParams();
            data.put("code", AesUtils.encrypt(json));

            ThreadManager.getInstance().excute(new Runnable() {
                @Override
                public void run() {
                    // Posts to the general report endpoint.
                    HttpUtils.syncPostRequest("http://adsys.example/api/Adlist/report", data, 5 * 1000, new ResponseCallBack() {
                        @Override
                        public void onSucess(String res) {

                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
                }
            });
        } catch (Exception e) {
            // Exceptions are printed; the playback event is dropped.
            e.printStackTrace();
        }

    }

    /**
     * 视频广告播放成功
     */
    public static void reportAdVideoRewardVerify(String source, String adid, String adtype,String priceLimit,String priceAvg,long startTime,long endTime) {
        // The prices come before the times in this parameter list, the reverse of
        // reportAdVideoComplete. Both times are taken from the caller rather than the clock.
        try {
            Long time = System.currentTimeMillis() / 1000;
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("time", time);
            map.put("system", "android");
            map.put("version", TextUtils.isEmpty(NTAdManager.getAppVersion()) ?
                    NTAdManager.getAppId() : NTAdManager.getAppVersion());
            map.put("sdk_version", "2.8.3");
            map.put("adid", adid);
            map.put("adtype", adtype);
            map.put("appkey", TextUtils.isEmpty(NTAdManager.getAppId()) ?
                    SharePerfenceUtils.getInstance(NTAdSDK.getAppContext()).getKV("nt_ad_appId") : NTAdManager.getAppId());
            map.put("is_new_fix",
                    DeviceUtil.isNewUser(NTAdSDK.getAppContext(), System.currentTimeMillis()) ? 1 : 0);
            map.put("is_new", 0);
            map.put("imei", DeviceUtil.getAnalyticsImei(NTAdSDK.getAppContext()));
            map.put("device_token", DeviceUtil.getIDFA(NTAdSDK.getAppContext()));
            map.put("channel", NTAdManager.getAppChannel());
            map.put("adsource", source);
            map.put("reportType", "videoRecord");
            map.put("user_id", SharePerfenceUtils.getInstance(NTAdSDK.getAppContext()).getUserId());
            map.put("price_limit", priceLimit);
            map.put("price_avg", priceAvg);
            // start_time and end_time are sent as given, so their unit is whatever the caller
            // used.
            map.put("start_time",startTime);
            map.put("end_time",endTime);
            String json = JSON.toJSONString(map);
            final RequestParams data = new RequestParams();
            data.put("code", AesUtils.encrypt(json));
            ThreadManager.getInstance().excute(new Runnable() {
                @Override
                public void run() {
                    // Posts to the task-completion endpoint.
                    HttpUtils.syncPostRequest("http://adsys.example/api/Adlist/addAdTaskComplete", data, 5 * 1000, new ResponseCallBack() {
                        @Override
                        public void onSucess(String res) {

                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
                }
            });
        } catch (Exception e) {
            // A failure here loses the completion report without any notice to the caller.
            e.printStackTrace();
        }
    }
}
