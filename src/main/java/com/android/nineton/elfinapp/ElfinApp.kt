/*
 * Sets up the application for runs on the JVM. It points the API client and the analytics
 * reporting at one base URL. It also registers ARouter's generated route tables by hand before the
 * normal router start.
 */
package com.android.nineton.elfinapp

import app.api.config.ApiConfig
import app.arouter.BaseApplication
import cn.nt.lib.analytics.HttpClient
import com.alibaba.android.arouter.core.LogisticsCenter

/**
 * The app's Application (the manifest names it; ModuleConfig.ELFIN_MODULE runs its init()).
 */
class ElfinApp : BaseApplication() {

    /**
     * The API base URL is the one setting: the system property api.base.url (runs and tests point
     * it at the stub server on this machine). The NT analytics reports go to the same server.
     */
    override fun init() {
        // This is configured first, so the analytics host on the next line is taken from it.
        ApiConfig.configure(System.getProperty("api.base.url", "http://127.0.0.1:8800/"))
        HttpClient.reportHost = ApiConfig.getBaseUrl()
    }

    /**
     * ARouter's dex scan finds nothing on the JVM, so the route tables that arouter-compiler made
     * are registered first, as ARouter's register plugin does in an APK build.
     */
    override fun initARouter() {
        // register is not public, hence the reflection; it is static, so invoke passes null as the
        // receiver.
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
        register.isAccessible = true
        for (table in listOf("Root\$\$arouterapi", "Providers\$\$arouterapi", "Root\$\$app", "Providers\$\$app", "Interceptors\$\$app")) {
            // This builds names such as ARouter$$Root$$app in ARouter's routes package; the
            // backslash escapes keep the dollar signs literal.
            register.invoke(null, "com.alibaba.android.arouter.routes.ARouter\$\$$table")
        }
        super.initARouter()
    }
}
