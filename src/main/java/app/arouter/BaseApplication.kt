/*
 * Sets up the app process in stages. Constructing the object sets static defaults for
 * pull-to-refresh and load-more. attachBaseContext installs multidex and publishes the static
 * context. onCreate installs crash handling, the hot-start watcher and EventBus, then starts the
 * modules by reflection, then routing and the loading views. The ad module starts only once
 * consent is stored, either at launch or when an EventBus message with code 5 arrives. Memory
 * callbacks pass memory pressure on to Glide's caches.
 */
package app.arouter

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import app.analytics.AnalyticsInit
import app.arouter.config.ModuleConfig
import app.cache.AppInfoSp
import app.crash.CrashHandler
import app.events.EventMessage
import app.loading.DefaultLoadMoreView
import app.loading.EmptyState
import app.loading.ErrorState
import app.loading.LoadingState
import app.route.navigation.RouteNavigator
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bytedance.boost_multidex.BoostMultiDex
import com.valmevik.box.corelibrary.widget.CustomSmartRefreshHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator
import com.chad.library.adapter.base.module.LoadMoreModuleConfig
import com.dylanc.loadinghelper.LoadingHelper
import com.dylanc.loadinghelper.ViewType
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Subclasses must supply init() from ModuleInit and may override isDebug, initARouter or
 * initComponent.
 */
abstract class BaseApplication : Application(), ModuleInit {

    /**
     * Runs during construction, before any context is attached; both calls only set static library
     * defaults and pass no context.
     */
    init {
        setRefresh()
        setLoadMore()
    }

    public override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        BoostMultiDex.install(base)
        // appContext is set before onCreate, so requireAppContext works from here on; calling it
        // earlier throws on the null field.
        appContext = this
    }

    /**
     * 初始化路由
     */
    open fun initARouter() {
        // isDebug is false unless a subclass overrides it, so logging and debug mode stay off by
        // default.
        if (isDebug()) {
            ARouter.openLog()
            ARouter.openDebug()
        }
        ARouter.init(this)
    }

    /**
     * 是否是 debug 版本
     */
    open fun isDebug() = false

    /**
     * 初始化各个组件回调（通过反射获得）
     */
    open fun initComponent() {
        // Each entry is a class name loaded by reflection; it needs a no-argument constructor and
        // must implement ModuleInit. A class that cannot be found or created is logged and
        // skipped, so later modules still start.
        for (module in ModuleConfig.modules) {
            try {
                (Class.forName(module!!).newInstance() as ModuleInit).init()
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InstantiationException) {
                e.printStackTrace()
            }
        }
        // The ad class is not in ModuleConfig.modules; it starts here only when consent was stored
        // earlier, otherwise onAgreeProtocol starts it later.
        if (AppInfoSp.isAgreeProtocol()) {
            initAdModule()
        }
    }

    /**
     * 接收同意协议的 EventBus 消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAgreeProtocol(eventMessage: EventMessage<Int>) {
        // Only code 5 acts and any other code is ignored; ThreadMode.MAIN delivers it on the main
        // thread.
        when (eventMessage.code) {
            5 -> {
                lazyInitSdk()
            }
        }
    }

    /**
     * 注册 EventBus
     */
    override fun onCreate() {
        super.onCreate()
        // Installed first: the analytics installed later pass crashes on to it.
        CrashHandler.initCrash(this)
        // Registered in onCreate, so the counter sees every activity start from the first one.
        registerActivityLifecycleCallbacks(HotStart())
        // Registering before initComponent means a message posted while modules start is already
        // delivered to onAgreeProtocol.
        EventBus.getDefault().register(this)
        initComponent()
        initARouter()
        initLoading()
        AnalyticsInit.initUmeng(this, "")
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Glide.get(this).clearMemory()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        try {
            // UI hidden means no screen is visible, so the whole memory cache is dropped; other
            // levels let Glide trim by level. Exceptions are swallowed so a failing trim does not
            // propagate.
            if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                Glide.get(this).clearMemory()
            } else {
                Glide.get(this).trimMemory(level)
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * 加载广告模块
     */
    private fun initAdModule() {
        try {
            (Class.forName(ModuleConfig.AD_MODULE).newInstance() as ModuleInit).init()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InstantiationException) {
            e.printStackTrace()
        }
    }

    /**
     * 初始化 loading
     */
    private fun initLoading() {
        // LoadingStatesInit is the function that fills the default adapter pool with the loading,
        // error and empty views.
        LoadingHelper.setDefaultAdapterPool(LoadingStatesInit)
    }

    /**
     * 初始化其它 SDK
     */
    private fun lazyInitSdk() {
        //初始化友盟统计
        AnalyticsInit.initUmeng(this, "")
        //加载广告模块
        initAdModule()
    }

    /**
     * 设置加载更多
     */
    private fun setLoadMore() {
        LoadMoreModuleConfig.defLoadMoreView = DefaultLoadMoreView()
    }

    /**
     * 热启动: back in the foreground after more than the saved hot-start time (seconds) in the
     * background, with consent stored, the splash shows its ad and closes back to the screen left.
     */
    private class HotStart : ActivityLifecycleCallbacks {
        /**
         * Activities started but not yet stopped; zero means the app is in the background.
         */
        private var started = 0
        /**
         * elapsedRealtime in milliseconds when the count last fell to zero; it stays 0 until the
         * first background, which marks a cold start.
         */
        private var backgroundSince = 0L

        override fun onActivityStarted(activity: Activity) {
            // Acts only when the count goes from 0 to 1. Example: with a hot time of 30, going to
            // the background at 100000 ms and returning at 140000 ms gives 40000 > 30000, so the
            // splash opens; returning at 120000 ms does not.
            if (started++ == 0 && backgroundSince > 0 && AppInfoSp.isAgreeProtocol()
                && SystemClock.elapsedRealtime() - backgroundSince > AppInfoSp.getSplashHotTime() * 1000) {
                RouteNavigator.openSplash()
            }
        }

        override fun onActivityStopped(activity: Activity) {
            // Only the last stop records the time, so moving between activities does not count as
            // leaving the app.
            if (--started == 0) backgroundSince = SystemClock.elapsedRealtime()
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    /**
     * 自定义 ReFresh 加载动画
     */
    class RefreshHeaderCreator : DefaultRefreshHeaderCreator {
        companion object {
            val instance = RefreshHeaderCreator()
        }

        /**
         * Any refresh layout without its own header gets a new CustomSmartRefreshHeader from here.
         */
        override fun createRefreshHeader(context: Context, layout: RefreshLayout): CustomSmartRefreshHeader {
            return CustomSmartRefreshHeader(context)
        }
    }

    /**
     * 初始化 loading 效果
     */
    private object LoadingStatesInit : Function1<LoadingHelper.AdapterPool, Unit> {
        override fun invoke(p: LoadingHelper.AdapterPool) {
            p.register(ViewType.LOADING, LoadingState())
            p.register(ViewType.ERROR, ErrorState())
            p.register(ViewType.EMPTY, EmptyState())
        }
    }

    /**
     * 初始化下拉刷新的样式
     */
    private fun setRefresh() {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(RefreshHeaderCreator.instance)
    }

    companion object {
        /**
         * Null until attachBaseContext runs.
         */
        var appContext: Context? = null

        fun requireAppContext(): Context {
            return appContext!!
        }
    }
}
