/*
 * Drives the splash screen: privacy consent, startup config, optional splash ad, then leaving the
 * screen. If consent was already given, initView loads the config at once; otherwise it shows the
 * login prompt and waits for an EventBus message with code 5. loadStartUpConfig saves the server
 * config into AppInfoSp, then always calls tryLazyLoad. tryLazyLoad either asks the presenter for
 * an ad with a 5000 ms fallback timer, or leaves straight away. Ad callbacks, the timer and
 * jumpToMain all end in openMainView, which uses isJump so only the first call after tryLazyLoad
 * acts. The bundle flag isJumpToMain decides whether leaving posts an event or closes
 * SplashActivity.
 */
package app.home.slide

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import com.alibaba.android.arouter.facade.annotation.Route
import app.analytics.AnalyticsInit
import app.analytics.ShareParams
import com.valmevik.box.corelibrary.bean.StartUpBean
import app.cache.AppInfoSp
import app.common.RxTimerUtil
import app.events.BusHelper
import app.events.EventMessage
import app.net.dao.CoreDao
import app.net.dao.ErrorHandleSubscriber
import app.route.navigation.RouteNavigator
import com.valmevik.home.R
import com.valmevik.ntadsdk.itr.SplashAdCallBack
import com.valmevik.ntadsdk.manager.SplashAdManager
import com.valmevik.ntadsdk.view.NTSkipView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.valmevik.ntadsdk.utils.ScreenUtils
import home.mvp.contract.SplashContract
import home.presenter.SplashPresenter
import home.mvp.view.act.SplashActivity
import mvp.base.kt.fragment.BaseMvpFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale
import kotlin.math.roundToInt

/**
 *  闪屏页
 */
@Route(path = "/home/splash")
class SplashFragment : BaseMvpFragment<SplashContract.IPresenter>(), SplashContract.IView {
    /**
     * 倒计时结束时的标记
     */
    private var isJump = false

    /**
     * Created anew in each jumpToMain call that reaches the ad display, and kept so the ad can
     * run.
     */
    private var splashAdManager: SplashAdManager? = null

    /**
     * 延迟启动的时间
     */
    private val delayMillis: Long = 5000
    /**
     * 控制是否跳转到首页
     */
    private var isJumpToMain: Boolean = true

    private fun tryLazyLoad() {
        if (AppInfoSp.isOpenAd()) {
            // Reset so the next openMainView call, from whichever source comes first, takes
            // effect.
            isJump = false
            presenter?.showAd()

            // Fallback in case no ad callback arrives. The ad callbacks call RxTimerUtil.cancel(),
            // and if the timer fires anyway after an earlier exit, isJump makes that call do
            // nothing.
            RxTimerUtil.timer(delayMillis, object : RxTimerUtil.IRxNext {
                override fun onNext(number: Long) {
                    openMainView()
                }
            })
        } else {
            // With ads off the splash ends at once, to main or by closing SplashActivity.
            openMainView()
        }
    }

    private fun postMainEvent() {
        BusHelper.postMessage(EventMessage(6, 6))
    }

    /**
     * 一次请求，加载配置，加载完成之后开始启动流程
     */
    private fun loadStartUpConfig() {
        //加载配置
        CoreDao.startUp().subscribe(object : ErrorHandleSubscriber<StartUpBean>() {
            // The preference writes must finish before tryLazyLoad, because it reads the freshly
            // saved ad switch. A null result saves nothing and continues with the values AppInfoSp
            // already holds.
            override fun onResult(result: StartUpBean?) {
                result?.let {
                    //分享配置
                    AppInfoSp.saveShareInfo(it.share)
                    //检查版本新版本信息
                    AppInfoSp.savePreview(it.is_new_version)
                    AppInfoSp.saveVersionInfo(it.version)
                    AppInfoSp.saveQqGroup(it.qq_group)
                    //保存广告开关信息
                    AppInfoSp.saveOpenAd(it.adv.open)
                    //保存广告停留时长
                    AppInfoSp.saveAdDuration(it.adv.duration)
                    //保存二次进入的时间间隔
                    AppInfoSp.saveSplashHotTime(it.adv.hot_start_time)
                    //保存每日赠送的次数
                    AppInfoSp.savePowerDailyValue(it.power.daily_value)
                    //一次消耗的次数
                    AppInfoSp.savePowerOneConsume(it.power.once_value)
                    //一次需要的价格
                    AppInfoSp.savePowerOneValueCandy(it.power.price)
                    AppInfoSp.saveActivityInfo(it.activity)
                    //保存礼包信息
                    AppInfoSp.saveGiftInfo(it.gift_bag)
                    AppInfoSp.saveVipInfo(it.vip)
                }

                tryLazyLoad()
            }

            // A failed request does not block the splash; startup goes on with whatever AppInfoSp
            // already holds.
            override fun onRspError(errorCode: Int, errorMsg: String?, showToast: Boolean) {
                super.onRspError(errorCode, errorMsg, showToast)
                tryLazyLoad()
            }
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Defaults to true when there are no arguments or the key is missing, e.g.
        // newInstance(null).
        isJumpToMain = arguments?.getBoolean(isJumpToMainKey) ?: true
    }

    /**
     * Delivered on the main thread, since this fragment registers with EventBus. Any other code is
     * ignored, and the non-jump case closes SplashActivity without loading the config.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAgreeProtocol(eventMessage: EventMessage<Int>) {
        if (eventMessage.code == 5) {
            if (isJumpToMain) {
                loadStartUpConfig()
            } else {
                ActivityUtils.finishActivity(SplashActivity::class.java)
            }
        }
    }

    companion object {
        //是否跳转到首页的参数
        const val isJumpToMainKey = "IS_JUMP_TO_MAIN"

        fun newInstance(bundle: Bundle?): SplashFragment {
            val splashFragment = SplashFragment()
            splashFragment.arguments = bundle
            return splashFragment
        }
    }

    /**
     * The first call acts and later calls do nothing. Example: the ad is dismissed at 3 s and
     * leaves the screen; a later timer or error callback then finds isJump true.
     */
    override fun openMainView() {
        if (!isJump) {
            //如果是默认跳转
            if (isJumpToMain) {
                postMainEvent()
            } else {
                ActivityUtils.finishActivity(SplashActivity::class.java)
            }
        }
        isJump = true
    }

    override fun getLayoutId(): Int {
        return R.layout.home_fragment_splash_layout
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun initView(convertView: View) {
        super.initView(convertView)
        // An empty listener makes the ad container clickable, so taps on it are consumed rather
        // than passed to views beneath.
        requireView().findViewById<RelativeLayout>(R.id.rl_ad_container).setOnClickListener { }

        //如果已经同意了隐私协议
        if (AppInfoSp.isAgreeProtocol()) {
            //一次请求处理所有业务逻辑
            loadStartUpConfig()
        } else {
            // Nothing else happens here; the flow resumes in onAgreeProtocol once agreement is
            // posted.
            RouteNavigator.showLoginPrompt(childFragmentManager)
        }
    }

    override fun jumpToMain(startTime: Long) {
        // With no activity attached, no ad can be shown, so the splash is left right away.
        if (activity == null) {
            if (isJumpToMain) {
                openMainView()
            } else {
                ActivityUtils.finishActivity(SplashActivity::class.java)
            }

            return
        }
        //展示广告
        val adHeight = ScreenUtils.getScreenHeight(Utils.getApp()) * 408 / 1500
        splashAdManager = SplashAdManager()
        splashAdManager?.run {
            // Both views are looked up through view?, so they may be null if the fragment has no
            // view.
            showSplashAd("775", activity, this@SplashFragment.view?.findViewById<RelativeLayout>(R.id.rl_ad_container),
                this@SplashFragment.view?.findViewById<NTSkipView>(R.id.tv_skip), adHeight, object : SplashAdCallBack {
                override fun onAdDismissed() {
                    RxTimerUtil.cancel()
                    openMainView()
                }

                override fun onAdError(errorMsg: String) {
                    RxTimerUtil.cancel()
                    openMainView()
                }

                override fun onAdSuccess() {
                    RxTimerUtil.cancel()
                }

                // Example: 2600 ms left gives 2.6, which rounds to 3. requireView throws once the
                // view is gone, and the catch then drops that tick's label update.
                override fun onAdTick(millisUntilFinished: Long) {
                    RxTimerUtil.cancel()
                    try {
                        requireView().findViewById<NTSkipView>(R.id.tv_skip)?.run {
                            text = String.format(Locale.CHINA, "跳过 %d", (millisUntilFinished / 1000f).roundToInt())
                        }
                    } catch (e: Exception) {
                    }
                }

                /**
                 * 广告点击回调
                 * @return 已自行打开链接时返回true
                 */
                override fun onAdClicked(
                    adTitle: String,
                    linkUrl: String,
                    adClickType: Boolean,
                    adShowType: Boolean
                ): Boolean {
                    AnalyticsInit.eventLog("open_AD_click", ShareParams.noMap())
                    var isStartNextActivity = false
                    // The link is opened here only for this flag combination and with a context
                    // attached; otherwise false is returned.
                    if (adClickType && !adShowType && context != null) {
                        RouteNavigator.openWebPage(linkUrl, childFragmentManager, "ad")
                        isStartNextActivity = true
                    }
                    return isStartNextActivity
                }

                override fun onCustomAdSuccess(adView: View?, isRenderTemplate: Boolean, adTitle: String?, adext: String?) {

                }

                override fun splashAdPrice(adPrice: String?, splashAdName: String?) {
                }

            })
        }
    }

    override fun registerPresenter(): Class<SplashPresenter> {
        return SplashPresenter::class.java
    }

    override fun lazyInit() {

    }


}
