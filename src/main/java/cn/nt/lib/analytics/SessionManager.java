/*
 * Tracks the app's foreground sessions and sends or caches report events. initialize, run with an
 * Application context, stores the device id, requests the OAID, and stores the IMEI, user agent
 * and Android ID in PrefsStore before registering the lifecycle listener. onAppStart and onAppStop
 * build "open" and "back" events and either send them or add them to the JSON report cache in
 * PrefsStore. sendReport drains that cache, dropping stale and duplicate entries and refilling
 * missing fields, before posting. State is shared through public fields of the singleton, and all
 * times are epoch seconds.
 */
package cn.nt.lib.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.nt.lib.analytics.device.DeviceIdHelper;

import com.bun.miitmdid.core.MdidSdkHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 统计过程中的会话进行初始化并监听
 */
public class SessionManager {

    public static SessionManager instance;

    /**
     * Lazily creates the shared instance with double-checked locking; the OAID listener and
     * timeout reach the manager through it.
     */
    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    /**
     * inBackground starts true, so the first started activity is treated as the app coming to the
     * foreground.
     */
    public SessionManager() {
        initPending = false;
        useActivityCheck = false;
        currentActivity = null;
        this.activityCount = 0;
        this.inBackground = true;
        this.enabled = true;
        sessionStartTime = 0;
        sessionEndTime = 0;
    }

    /**
     * When set, initialize clears it and skips registering the lifecycle listener for that call.
     */
    public boolean initPending = false;
    /**
     * When set, foreground and background transitions are skipped while currentActivity is neither
     * finishing nor destroyed.
     */
    public boolean useActivityCheck = false;
    public Activity currentActivity = null;
    /**
     * Number of started but not yet stopped activities, maintained by ActivityLifecycleListener.
     */
    public int activityCount;
    // 是否处于后台
    public boolean inBackground;
    // 当前的事件
    public ReportEvent currentEvent;
    public boolean enabled;
    // 开始、结束的时间（秒）
    public long sessionStartTime;  // seconds
    public long sessionEndTime;  // seconds
    // 当前的上报工具
    public ReportSender reporter;


    /**
     * Lifecycle callbacks can be registered only on an Application, so initialize checks this
     * before registerLifecycle casts.
     */
    public final boolean isApplicationContext() {
        return AppGlobals.context instanceof Application;
    }

    public final void registerLifecycle() {
        Application app = (Application) AppGlobals.context;
        app.registerActivityLifecycleCallbacks(new ActivityLifecycleListener(this));
    }

    public void initialize() {

        // Device id precedence is the stored value, then DeviceIdHelper, then "unknown-" plus
        // manufacturer-model and the current milliseconds, for example
        // "unknown-Maker-Model-123456".
        String deviceId = PrefsStore.getInstance().getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceIdHelper.getDeviceId(AppGlobals.context);
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = String.format("unknown-%s-%s",
                    DeviceInfo.getDeviceModel(), System.currentTimeMillis());
        }
        PrefsStore.getInstance().editor.putString("NT_ANALYTICS_DEVICE_ID", deviceId);
        PrefsStore.getInstance().editor.commit();

        //预请求OAID anyway
        final String oaid = PrefsStore.getInstance().getOaid();
        final int state = PrefsStore.getInstance().getOaidState();
        // The OAID is requested only when none is stored, the device is not already marked
        // unsupported (state 0) and AppGlobals.sdkEnabled is set. The 5000 ms timer, with a single
        // 5000 ms tick, marks the device unsupported if the SDK never calls back.
        if (TextUtils.isEmpty(oaid) && state != 0 && AppGlobals.sdkEnabled) {
            MdidSdkHelper.InitSdk(AppGlobals.context, true, new OaidListener());
            new OaidTimeout(5000, 5000).start();
        }

        //获取IMEI
        if (TextUtils.isEmpty(PrefsStore.getInstance().getImei())) {

            Context applicationContext = AppGlobals.context;
            String resultImei = "";
            try {
                if (!TextUtils.isEmpty(PrefsStore.getInstance().getImei())) {
                    resultImei = PrefsStore.getInstance().getImei();
                } else {

                    TelephonyManager telephonyManager = null;
                    try {
                        telephonyManager = (TelephonyManager) applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // getImei exists from API 26. Below that, or when it returns empty,
                    // getDeviceId is tried. Any exception leaves an empty IMEI, which is still
                    // stored.
                    if (telephonyManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            && !TextUtils.isEmpty(telephonyManager.getImei())) {
                        resultImei = telephonyManager.getImei();
                    } else if (telephonyManager != null && !TextUtils.isEmpty(telephonyManager.getDeviceId())) {
                        resultImei = telephonyManager.getDeviceId();
                    }

                    PrefsStore.getInstance().editor.putString("NT_ANALYTICS_REAL_IMEI", resultImei);
                    PrefsStore.getInstance().editor.commit();
                }
            } catch (Exception e) {
                resultImei = "";
            }
            PrefsStore.getInstance().editor.putString("NT_ANALYTICS_REAL_IMEI", resultImei);
            PrefsStore.getInstance().editor.commit();
        }

        //UA
        if (TextUtils.isEmpty(PrefsStore.getInstance().getDeviceUa())) {
            String ua = "";
            try {
                // System.getProperty returns null when the property is not set, and that null is
                // stored as is.
                ua = System.getProperty("http.agent");
                PrefsStore.getInstance().editor.putString("NT_ANALYTICS_DEVICE_UA", ua);
                PrefsStore.getInstance().editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
                ua = "";
            }
            PrefsStore.getInstance().editor.putString("NT_ANALYTICS_DEVICE_UA", ua);
            PrefsStore.getInstance().editor.commit();
        }

        if (TextUtils.isEmpty(PrefsStore.getInstance().getAndroidId())) {
            String android_id = "";
            try {
                // On failure the Android ID is stored as an empty string.
                android_id = Settings.Secure.getString(AppGlobals.context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }
            PrefsStore.getInstance().editor.putString("NT_ANALYTICS_ANDROID_ID", android_id);
            PrefsStore.getInstance().editor.commit();
        }

        if (initPending) {
            initPending = false;
        } else {
            // Without an Application context only a log message is written and no lifecycle
            // listener is registered.
            if (isApplicationContext()) {
                registerLifecycle();
            } else {
                AnalyticsLog.log("初始化失败，请在application中初始化", null);
            }
        }
    }

    /**
     * Marks the app as foreground. A zero sessionStartTime means the first start since the manager
     * was created: it builds an "open" event, installs the crash handler, and sends or caches the
     * event. Later starts build a new "open" event only when more than 30 seconds have passed
     * since the last recorded stop. For example, after a stop at 1000, a start at 1020 builds
     * nothing, while a start at 1040 builds a new event.
     */
    public static void onAppStart(SessionManager manager,Activity activity) {

        manager.inBackground = false;
        if (manager.sessionStartTime == 0) {
            // new activity

            AnalyticsLog.log("app start");
            manager.sessionStartTime = System.currentTimeMillis() / 1000;

            // Start and end are both the session start until the event is cached or sent.
            manager.currentEvent = DeviceInfo.createReport("open", manager.sessionStartTime, manager.sessionStartTime);

            // crashes reporter
            UncaughtHandler.getInstance().install();
            // CrashReporter reads currentEvent at crash time, so a crash reuses whatever event the
            // session built last.
            UncaughtHandler.getInstance().crashListener = new CrashReporter(manager);

            // An event with an empty eventType while the OAID state is not 0, or with an empty
            // appVersion, is cached with its end set to now. Any other event is sent, which also
            // drains the cache.
            if (TextUtils.isEmpty(manager.currentEvent.eventType()) && PrefsStore.getInstance().getOaidState() != 0) {

                long now = System.currentTimeMillis() / 1000;
                manager.currentEvent.endTime(now + "");
                manager.cacheReport(manager.currentEvent);
            } else if(TextUtils.isEmpty(manager.currentEvent.appVersion())) {
                long now = System.currentTimeMillis() / 1000;
                manager.currentEvent.endTime(now + "");

                manager.cacheReport(manager.currentEvent);
            } else {
                manager.sendReport(manager.currentEvent);
            }
        } else {
            // returned from background
            manager.sessionStartTime = System.currentTimeMillis() / 1000;
            // sessionStartTime was just reset to now even if the gap is small, so a later "back"
            // event starts from this return.
            if ((manager.sessionStartTime - manager.sessionEndTime) > 30) {
                manager.currentEvent = DeviceInfo.createReport("open", manager.sessionStartTime, manager.sessionStartTime);

                if (TextUtils.isEmpty(manager.currentEvent.eventType()) && PrefsStore.getInstance().getOaidState() != 0) {
                    manager.cacheReport(manager.currentEvent);
                } else if(TextUtils.isEmpty(manager.currentEvent.appVersion())) {
                    manager.cacheReport(manager.currentEvent);
                } else {
                    manager.sendReport(manager.currentEvent);
                }
            }
        }
    }

    /**
     * Marks the app as background. When at least SessionConfig.sessionTimeout seconds have passed
     * since the last recorded stop, it records this stop and builds a "back" event spanning
     * sessionStartTime to now. The current event is reused when it has an appVersion; otherwise a
     * new one is created. The event is then cached or sent under the same rules as in onAppStart.
     */
    public static void onAppStop(SessionManager manager,Activity activity) {

        manager.inBackground = true;

        long now = System.currentTimeMillis() / 1000;
        if ((now - manager.sessionEndTime) >= SessionConfig.sessionTimeout) {

            manager.sessionEndTime = System.currentTimeMillis() / 1000;

            if (manager.currentEvent == null || TextUtils.isEmpty(manager.currentEvent.appVersion())) {
                manager.currentEvent = DeviceInfo.createReport("back", manager.sessionStartTime, now);
            } else {
                manager.currentEvent.eventType("back");
                manager.currentEvent.startTime("" + manager.sessionStartTime);
                manager.currentEvent.endTime(now + "");
            }

            if (TextUtils.isEmpty(manager.currentEvent.eventType()) && PrefsStore.getInstance().getOaidState() != 0) {
                manager.cacheReport(manager.currentEvent);
            } else if(TextUtils.isEmpty(manager.currentEvent.appVersion())) {
                manager.cacheReport(manager.currentEvent);
            } else {
                manager.sendReport(manager.currentEvent);
            }
        }
    }

    /**
     * 发送报告
     * 有网络时先上报未过期的缓存，report不为空时一并上报；没有网络时将report放入缓存
     *
     * @param report 当前的事件
     */
    public void sendReport(ReportEvent report) {
        // Without network only the given report is cached, so a null report with no network does
        // nothing.
        if (HttpClient.isNetworkAvailable()) {
            List<ReportEvent> cache = new ArrayList<ReportEvent>();

            //先获取缓存
            ReportBatch reportCache;
            String json = PrefsStore.getInstance().getReportCache();
            if (!TextUtils.isEmpty(json)) {
                reportCache = JsonUtil.fromJson(json, ReportBatch.class);
                if (reportCache != null && reportCache.getReports() != null && !reportCache.getReports().isEmpty()) {

                    //去掉过期的缓存
                    Date nowDate = new Date();
                    // The cutoff is the start of the current UTC day minus 28,800,000 ms (eight
                    // hours). For example, with now at 90,000,000 ms, the remainder 3,600,000
                    // gives a day start of 86,400,000 and a cutoff of 57,600,000. A report with
                    // eventTime 57,601 s is kept, and one with 57,600 s is dropped.
                    long checkDate = nowDate.getTime() - nowDate.getTime() % 86400000 - 28800000;
                    for (int i = 0; i < reportCache.getReports().size(); i++) {
                        // eventTime is in epoch seconds, so it is scaled to milliseconds. A
                        // non-numeric eventTime throws here, outside the try below.
                        if (Long.parseLong(reportCache.getReports().get(i).eventTime()) * 1000 > checkDate) {
                            cache.add(reportCache.getReports().get(i));
                        }
                    }
                    if (!cache.isEmpty()) {
                        reportCache = new ReportBatch();
                        reportCache.setReports(cache);
                    }else{
                        // reportCache ends null when nothing unexpired is left, so only the
                        // single-report path below runs.
                        reportCache = null;
                    }

                }else{
                    reportCache = null;
                }
            }else{
                reportCache = null;
            }

            if (reportCache != null && reportCache.getReports() != null && !reportCache.getReports().isEmpty()) {
                // The cache is cleared before posting. On an exception, the cache as it was read
                // is put back, with the current report added.
                try {
                    //先清空缓存
                    PrefsStore.getInstance().setReportCache("");

                    //去重
                    if (reportCache.getReports().size() > 1) {
                        // Two reports are duplicates when appId, deviceKey, eventTime and
                        // sdkVersion all match. The inner loop runs from the end down to i+1 and
                        // removes the later copy, so the earliest copy survives and a removal
                        // never shifts indices still to be visited. A null value in any of these
                        // fields throws and sends control to the catch.
                        for (int i = 0; i < reportCache.getReports().size() - 1; i++) {
                            for (int j = reportCache.getReports().size() - 1; j > i; j--) {
                                if (reportCache.getReports().get(j).appId().equals(reportCache.getReports().get(i).appId()) &&
                                        reportCache.getReports().get(j).deviceKey().equals(reportCache.getReports().get(i).deviceKey()) &&
                                        reportCache.getReports().get(j).eventTime().equals(reportCache.getReports().get(i).eventTime()) &&
                                        reportCache.getReports().get(j).sdkVersion().equals(reportCache.getReports().get(i).sdkVersion())) {
                                    reportCache.getReports().remove(j);

                                }
                            }
                        }
                    }

                    //重新填充数据
                    if (reportCache.getReports() != null) {
                        for (int j = 0; j < reportCache.getReports().size(); j++) {

                            // A report with an empty appVersion while an appId is stored, or an
                            // empty eventType while an OAID is stored, gets its identity fields
                            // overwritten from the current stored values. deviceKey is set twice
                            // here and ends as the Android ID.
                            if (!TextUtils.isEmpty(PrefsStore.getInstance().getAppId()) && TextUtils.isEmpty(reportCache.getReports().get(j).appVersion()) ||
                                    !TextUtils.isEmpty(PrefsStore.getInstance().getOaid()) && TextUtils.isEmpty(reportCache.getReports().get(j).eventType())) {
                                reportCache.getReports().get(j).sdkVersion(PrefsStore.getInstance().getSdkVersion());
                                reportCache.getReports().get(j).deviceKey(PrefsStore.getInstance().getDeviceUuid());
                                reportCache.getReports().get(j).appId(PrefsStore.getInstance().getAppId());
                                reportCache.getReports().get(j).uniqueId(PrefsStore.getInstance().getDeviceId());
                                reportCache.getReports().get(j).deviceId(PrefsStore.getInstance().getDeviceId());
                                reportCache.getReports().get(j).macAddress(DeviceInfo.getMacAddress(AppGlobals.context, NTAnalytics.isDeviceMac()));
                                reportCache.getReports().get(j).userId(PrefsStore.getInstance().prefs.getString("NT_ANALYTICS_USER_ID", ""));
                                reportCache.getReports().get(j).imei(PrefsStore.getInstance().getImei());
                                reportCache.getReports().get(j).deviceKey(PrefsStore.getInstance().getAndroidId());
                                reportCache.getReports().get(j).deviceUa(PrefsStore.getInstance().getDeviceUa());
                                reportCache.getReports().get(j).oaid(PrefsStore.getInstance().getOaid());
                            }
                        }

                        if (report != null) {
                            // The current report is appended after filtering, so it is never
                            // deduplicated or refilled. The batch is posted with no listener.
                            reportCache.getReports().add(report);
                        }
                        HttpClient.post(HttpClient.encode(reportCache), ReportResponse.class, null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Restores the cache exactly as read, including expired and duplicate entries,
                    // then appends the report to it.
                    PrefsStore.getInstance().setReportCache(json);
                    if (report != null) {
                        cacheReport(report);
                    }
                }
            } else {
                if (report != null) {
                    // With no usable cache, the single report is posted together with the signed
                    // appid, timeStamp and token form fields.
                    HttpClient.post(HttpClient.encode("https://report-api.example/report/index/",report,null,DeviceInfo.buildRequestParams()), ReportResponse.class, null);
                }
            }
        } else if (report != null) {
            cacheReport(report);
        }
    }


    /**
     * 缓存上报
     *
     * @param report 上报
     */
    public final void cacheReport(ReportEvent report) {


        //没网络或者未获取到oaid时先缓存
        String cacheJson = PrefsStore.getInstance().getReportCache();
        // An empty cache starts a new batch holding only this report.
        if (TextUtils.isEmpty(cacheJson)) {
            ReportBatch batch = new ReportBatch();
            List<ReportEvent> list = new ArrayList<>();
            list.add(report);
            batch.setReports(list);
            PrefsStore.getInstance().setReportCache(JsonUtil.toJson(batch));
        } else {
            ReportBatch batch = JsonUtil.fromJson(cacheJson, ReportBatch.class);
            // If the stored JSON cannot be parsed or has no report list, the report is not cached
            // and the stored cache stays unchanged.
            if (null != batch && batch.getReports() != null) {
                batch.getReports().add(report);
                PrefsStore.getInstance().setReportCache(JsonUtil.toJson(batch));
            }
        }
    }

}
