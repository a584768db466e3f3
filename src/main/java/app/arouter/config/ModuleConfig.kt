/*
 * Holds class names that BaseApplication loads by reflection: those in modules start at launch,
 * while the ad class starts only after consent.
 */
package app.arouter.config

object ModuleConfig {

    /**
     * 登录模块的名字
     */
    const val LOGIN_MODULE = "login.LoginNoopCallback"

    /**
     * 广告模块的名字
     */
    const val AD_MODULE = "app.init.AdSdkInitializer"

    /**
     * cocos 模块的名字
     */
    const val COCOS_MODULE = "cocos.CocosBootstrap"

    /**
     * elfin 模块的名字
     */
    const val ELFIN_MODULE = "com.android.nineton.elfinapp.ElfinApp"

    /**
     * 模块集合
     */
    var modules = arrayOf<String?>(
        LOGIN_MODULE,
        COCOS_MODULE,
        ELFIN_MODULE,
    )
}
