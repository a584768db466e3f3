package app.init

import com.valmevik.advertising.R
import com.valmevik.ntadsdk.NTAdConfig
import com.valmevik.ntadsdk.NTAdSDK
import com.valmevik.ntadsdk.utils.AppInfoUtil
import f.g.a.c.o1
import app.analytics.AnalyticsInit
import app.arouter.BaseApplication


class AdSdkInitializer : BaseApplication() {


    /**
     * Builds the ad SDK config from the app name, version name, channel and network keys, then
     * initializes NTAdSDK with debug mode off.
     */
    override fun init() {

        val mContext = o1.a()
        val adConfig = NTAdConfig.Builder().apply {
            appName(o1.a().resources.getString(R.string.app_name))
            appVersion(AppInfoUtil.getVersionName(o1.a()))
            appId("YOUR_NT_APP_ID")
            appChannel(AnalyticsInit.getChannel())
            TTAppKey("YOUR_TT_APP_KEY")
            GDTAppKey("YOUR_GDT_APP_KEY")
            isDebug(false) // 是否为调试模式
        }.build()
        NTAdSDK.init(mContext, adConfig)

    }


}
