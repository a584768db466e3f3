/*
 * Sets up analytics, crash reporting and share SDKs, and sends custom events to Umeng. initUmeng
 * is the entry point and checks privacy-protocol agreement. With agreement it runs the full chain:
 * Umeng, NTAnalytics, Rangers AppLog, page auto-collection, multi-process mode, share platforms
 * and the global RxJava error handler. Without it, only Umeng preInit runs. Every SDK gets the
 * channel from getChannel.
 */
package app.analytics

import android.content.Context
import app.arouter.BaseApplication
import app.cache.AppInfoSp
import app.cache.TokenStore
import cn.nt.lib.analytics.NTAnalytics
import cn.nt.lib.analytics.device.DeviceIdHelper
import com.blankj.utilcode.util.Utils
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.commonsdk.statistics.common.DeviceConfig
import com.umeng.socialize.PlatformConfig
import com.umeng.umcrash.UMCrash
import com.blankj.utilcode.util.LogUtils
import com.bytedance.applog.AppLog
import com.bytedance.applog.ILogger
import com.bytedance.applog.InitConfig
import com.meituan.android.walle.WalleChannelReader
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins
import java.io.IOException
import java.net.SocketException

object AnalyticsInit {

    private const val UM_APP_KEY = "YOUR_UM_APP_KEY"

    private const val WX_APP_ID = "YOUR_WX_APP_ID"
    private const val WX_APP_SECRET = "YOUR_WX_APP_SECRET"

    private const val QQ_APP_ID = "YOUR_QQ_APP_ID"
    private const val QQ_APP_KEY = "YOUR_QQ_APP_KEY"

    private const val SP_PRIVACY_AGREE = ""

    /**
     * 已同意隐私协议时完整初始化，否则只做预初始化
     */
    fun initUmeng(ct: Context, pushSecret: String? = null) {

        // Until agreement, only Umeng preInit with the key and channel runs: no analytics SDK is
        // started and the RxJava error handler stays unset.
        if (AppInfoSp.isAgreeProtocol()) {
            //设置LOG开关
            UMConfigure.setLogEnabled(false)

            // Umeng is initialised before the other SDKs; pushSecret defaults to null when the
            // caller passes none.
            UMConfigure.init(
                ct,
                UM_APP_KEY,
                getChannel(),
                UMConfigure.DEVICE_TYPE_PHONE,
                pushSecret
            )

            // NTAnalytics gets its own credentials but the same Walle channel as Umeng.
            initValmeVikAnalytics(
                ct,
                NtConstants.NT_APP_ID,
                NtConstants.NT_APP_KEY,
                getChannel()
            )

            // An exception thrown while starting AppLog is caught here, so the page-mode, process,
            // share and crash-handler steps below still run.
            try {
                initRangersApp(ct)
            } catch (e: Exception) {
            }

            //自动采集页面
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)

            //设置多进程模式
            UMConfigure.setProcessEvent(true)

            initShare()
            // The Rx error handler is installed only in the agreed branch, so before agreement
            // RxJava keeps its default handling of undeliverable errors.
            setCatchCrash()
        } else {
            UMConfigure.preInit(ct, UM_APP_KEY, getChannel())
        }
    }

    /**
     * Builds the AppLog config from the app id and channel, routes SDK logging to RangersLogger
     * and calls AppLog.init; any exception it throws is caught by initUmeng.
     */
    private fun initRangersApp(context: Context) {
        /**
         * 初始化配置
         * 参数一：应用 ID
         * 参数二：app渠道
         */
        val config = InitConfig("YOUR_RANGERS_APP_ID", getChannel())

        config.setUriConfig(0)
        config.setLogger(RangersLogger)
        config.setEnablePlay(true)

        AppLog.init(context, config)
    }

    /**
     * Registers QQ/QQ Zone and WeChat credentials, plus the WeChat file-provider authority, with
     * the Umeng share config.
     */
    private fun initShare() {
        PlatformConfig.setQQZone(
            QQ_APP_ID,
            QQ_APP_KEY
        )


        //微信
        PlatformConfig.setWeixin(
            WX_APP_ID,
            WX_APP_SECRET
        )
        PlatformConfig.setWXFileProvider("com.cydanix.fun.fileprovider")

    }


    private fun setCatchCrash() {
        // 处理 RxJava 中无法投递的异常
        RxJavaPlugins.setErrorHandler(RxErrorHandler)
    }


    /**
     * Uses the application context from BaseApplication rather than a caller-supplied one.
     */
    fun getUUID(): String {
        return DeviceIdHelper.getDeviceUuid(BaseApplication.requireAppContext())
    }

    /**
     * The mode flag passed to init follows TokenStore.isDebug(), while setDebug(false) is applied
     * afterwards in every case.
     */
    fun initValmeVikAnalytics(ct: Context, appId: String, appKey: String, channel: String) {

        NTAnalytics.init(
            ct,
            appId,
            appKey,
            channel,
            if (TokenStore.isDebug()) 1 else 0//1 为debug 0正式
        )

        NTAnalytics.setDebug(false)
    }

    /**
     * Reads the channel written into the APK through the application context on every call,
     * without caching; when no channel is present it returns "gov".
     */
    fun getChannel(): String {
        return WalleChannelReader.getChannel(Utils.getApp()) ?: "gov"
    }


    /**
     * Uses the global application context, so callers need only an event id and a parameter map,
     * such as one built by ShareParams.
     */
    fun eventLog(eventId: String, map: Map<String, String>) {
        umEventLog(Utils.getApp(), eventId, map)
    }


    private fun umEventLog(context: Context, eventId: String, map: Map<String, String>) {
        MobclickAgent.onEventObject(context, eventId, map)
    }


    /**
     * Returns at most two entries, device id then MAC: if the id lookup throws, the list is empty;
     * if only the MAC lookup throws, the list holds just the id.
     */
    fun getTestDeviceInfo(context: Context): List<String> {
        val deviceInfo = mutableListOf<String>()
        try {
            deviceInfo.add(DeviceConfig.getDeviceIdForGeneral(context))
            deviceInfo.add(DeviceConfig.getMac(context))
        } catch (e: Exception) {
        }
        return deviceInfo
    }

}


/**
 * Only the message is logged under the RangersAppLog tag; the Throwable argument is not written
 * out.
 */
object RangersLogger : ILogger {
    override fun log(s: String?, e: Throwable?) {
        LogUtils.dTag("RangersAppLog", s)
    }
}

/**
 * Checks run in order. An UndeliverableException is logged with its cause, I/O errors and interrupts are
 * dropped, and NPE, IllegalArgumentException and IllegalStateException go to Umeng as custom logs.
 * Anything else is ignored.
 */
object RxErrorHandler : Consumer<Throwable> {
    override fun accept(e: Throwable) {

        if (e is UndeliverableException) {
            LogUtils.e("Undeliverable exception received, not sure what to do", e.cause!!)
            return
        }
        // SocketException extends IOException, so the first test already matches it.
        if (e is IOException || e is SocketException) {
            return
        }
        if (e is InterruptedException) {
            return
        }
        if (e is NullPointerException || e is IllegalArgumentException) {
            UMCrash.generateCustomLog(e, "UmengException")
            return
        }
        // IllegalStateException is reported with the same custom-log tag as NPE and
        // IllegalArgumentException.
        if (e is IllegalStateException) {
            UMCrash.generateCustomLog(e, "UmengException")
        }

    }
}
