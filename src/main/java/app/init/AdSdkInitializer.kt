/*
 * Builds the ad SDK configuration from the app's name, version name and analytics channel, plus a
 * fixed app id and keys, with debug mode off. It then initialises the SDK with the application
 * context as this BaseApplication module's init step.
 */
package app.init

import com.valmevik.advertising.R
import com.valmevik.ntadsdk.NTAdConfig
import com.valmevik.ntadsdk.NTAdSDK
import com.valmevik.ntadsdk.utils.AppInfoUtil
import com.blankj.utilcode.util.Utils
import app.analytics.AnalyticsInit
import app.arouter.BaseApplication


class AdSdkInitializer : BaseApplication() {


    override fun init() {

        val adConfig = NTAdConfig.Builder().apply {
            appName(Utils.getApp().resources.getString(R.string.app_name))
            appVersion(AppInfoUtil.getVersionName(Utils.getApp()))
            appId("YOUR_NT_APP_ID")
            appChannel(AnalyticsInit.getChannel())
            TTAppKey("YOUR_TT_APP_KEY")
            GDTAppKey("YOUR_GDT_APP_KEY")
            isDebug(false) // 是否为调试模式
        }.build()
        NTAdSDK.init(Utils.getApp(), adConfig)

    }


}
