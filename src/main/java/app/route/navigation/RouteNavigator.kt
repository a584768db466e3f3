/*
 * Opens screens, dialogs and fragments that belong to other modules without referring to their
 * classes directly. Each method builds an ARouter route from a RoutePaths constant. Provider
 * methods cast the result of navigation() to a provider interface and pass the call on to it. Page
 * methods start the routed screen with extras. Some of them also pass an activity and a
 * LoginInterruptCallback, which is built from a fragment manager and a source tag. The object
 * holds no state, and every call looks up its route again, so no provider is cached here. The
 * extras travel under string keys that the receiving screens must read under the same names.
 */
package app.route.navigation

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.cache.AppInfoSp
import app.callback.VideoLoadCallback
import app.common.TransitionHelper
import com.valmevik.box.corelibrary.nicedialog.BaseNiceDialog
import app.login.interrupt.LoginInterruptCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.valmevik.box.corelibrary.R
import com.valmevik.box.corelibrary.arouter.provider.IAdProvider
import com.valmevik.box.corelibrary.arouter.provider.ICocosProvider
import com.valmevik.box.corelibrary.arouter.provider.IHomeProvider
import com.valmevik.box.corelibrary.arouter.provider.ILoginProvider
import com.valmevik.box.corelibrary.arouter.provider.IMineProvider
import com.valmevik.box.corelibrary.arouter.provider.IPayProvider
import com.valmevik.box.corelibrary.arouter.provider.ITaskProvider
import com.valmevik.box.corelibrary.bean.TieTuDetailInfo
import com.valmevik.box.corelibrary.bean.Version
import com.blankj.utilcode.util.Utils

object RouteNavigator {

    // ==================== Mine 模块 ====================
    fun getMineFragment(): Fragment = (ARouter.getInstance()
        .build(RoutePaths.MINE_PAGE)
        .navigation() as IMineProvider).newInstance()


    // ==================== Login 模块 ====================

    fun showLogin(fragmentManager: FragmentManager, from: String) {
        // The cast throws if the route resolves to null or to anything other than an
        // ILoginProvider, so LOGIN_PROVIDER must be registered as that provider before any login
        // method here runs.
        val loginService = ARouter.getInstance()
            .build(RoutePaths.LOGIN_PROVIDER)
            .navigation() as ILoginProvider
        loginService.showLogin(fragmentManager, from)
    }

    fun showLoginDialog(fragmentManager: FragmentManager, from: String) {
        val loginService = ARouter.getInstance()
            .build(RoutePaths.LOGIN_PROVIDER)
            .navigation() as ILoginProvider
        loginService.showLoginDialog(fragmentManager, from)
    }

    fun showLoginSheet(context: Context, fragmentManager: FragmentManager) {
        val loginService = ARouter.getInstance()
            .build(RoutePaths.LOGIN_PROVIDER)
            .navigation() as ILoginProvider
        loginService.showLoginSheet(context, fragmentManager)
    }

    fun showLoginFragment(fragmentManager: FragmentManager) {
        val loginService = ARouter.getInstance()
            .build(RoutePaths.LOGIN_PROVIDER)
            .navigation() as ILoginProvider
        loginService.showLoginFragment(fragmentManager)
    }

    /**
     * Both listeners are nullable and are handed to the provider unchanged, so null is left for
     * the provider to handle.
     */
    fun showLoginWithListeners(
        activity: FragmentActivity,
        fragmentManager: FragmentManager,
        from: String,
        leftListener: View.OnClickListener?,
        rightListener: View.OnClickListener?
    ) {
        val loginService = ARouter.getInstance()
            .build(RoutePaths.LOGIN_PROVIDER)
            .navigation() as ILoginProvider
        loginService.showLoginWithListeners(
            activity, fragmentManager, from, leftListener, rightListener
        )
    }

    fun showLoginPrompt(fragmentManager: FragmentManager) {
        val loginService = ARouter.getInstance()
            .build(RoutePaths.LOGIN_PROVIDER)
            .navigation() as ILoginProvider
        loginService.showLoginPrompt(fragmentManager)
    }


    /**
     * The update dialog goes through the login provider as well, so it depends on the
     * LOGIN_PROVIDER registration rather than on any update route.
     */
    fun showUpdateDialog(
        context: Context,
        fragmentManager: FragmentManager,
        version: Version
    ) {
        val loginService = ARouter.getInstance()
            .build(RoutePaths.LOGIN_PROVIDER)
            .navigation() as ILoginProvider
        loginService.showUpdateDialog(context, fragmentManager, version)
    }

    fun openLoginSetting(activity: Activity, fragmentManager: FragmentManager, from: String) {
        // navigation(context, callback) takes an ARouter NavigationCallback, so this callback is
        // told the route's found, lost, arrival or interrupt outcome. The other open methods that
        // take a fragment manager and a source tag follow the same pattern.
        val loginSettingCallback = LoginInterruptCallback(fragmentManager, from)
        ARouter.getInstance()
            .build(RoutePaths.LOGIN_SETTING)
            .navigation(activity, loginSettingCallback)
    }

    fun openUserInfo() {
        // The user's info is edited on the nickname screen.
        ARouter.getInstance()
            .build(RoutePaths.EDIT_NICKNAME)
            .navigation()
    }

    fun openFeedback() {
        ARouter.getInstance()
            .build(RoutePaths.FEEDBACK)
            .navigation()
    }

    fun openContribution(activity: Activity, fragmentManager: FragmentManager, from: String) {
        val contributionCallback = LoginInterruptCallback(fragmentManager, from)
        ARouter.getInstance()
            .build(RoutePaths.CONTRIBUTION)
            .navigation(activity, contributionCallback)
    }

    fun openLogoutAccount() {
        ARouter.getInstance()
            .build(RoutePaths.LOGOUT_ACCOUNT)
            .navigation()
    }


    // ==================== Cocos 模块 ====================

    fun showVitalityDialog(
        activity: FragmentActivity,
        fragmentManager: FragmentManager,
        candyNum: Int,
        from: String
    ) {
        // The vitality and sticker-unlock dialogs are resolved through HOME_PAGE cast to
        // IHomeProvider, not through the Cocos provider, even though they sit under the Cocos
        // heading.
        val homeService = ARouter.getInstance()
            .build(RoutePaths.HOME_PAGE)
            .navigation() as IHomeProvider
        homeService.showVitalityDialog(activity, fragmentManager, candyNum, from)
    }

    /**
     * Here candyNum is a Long, while showVitalityDialog takes an Int, so callers holding an Int
     * must widen it.
     */
    fun showUnlockSticker(
        activity: FragmentActivity,
        stickerId: Int,
        fragmentManager: FragmentManager,
        candyNum: Long,
        clickListener: View.OnClickListener?,
        from: String
    ) {
        val homeService = ARouter.getInstance()
            .build(RoutePaths.HOME_PAGE)
            .navigation() as IHomeProvider
        homeService.showUnlockSticker(
            activity, stickerId, fragmentManager, candyNum, clickListener, from
        )
    }

    fun showCocosPage(fragmentManager: FragmentManager) {
        val cocosService = ARouter.getInstance()
            .build(RoutePaths.COCOS_PROVIDER)
            .navigation() as ICocosProvider
        cocosService.showCocosPage(fragmentManager)
    }

    fun showCocosInfo(fragmentManager: FragmentManager, info: TieTuDetailInfo) {
        val cocosService = ARouter.getInstance()
            .build(RoutePaths.COCOS_PROVIDER)
            .navigation() as ICocosProvider
        cocosService.showCocosInfo(fragmentManager, info)
    }


    /**
     * The sticker id travels as an Int extra under the literal key mStickerId. No context or
     * callback is passed.
     */
    fun openFindGame(stickerId: Int) {
        ARouter.getInstance()
            .build(RoutePaths.FIND_GAME_ACTIVITY)
            .withInt("mStickerId", stickerId)
            .navigation()
    }


    // ==================== Pay 模块 ====================

    fun showPayDialog(fragmentManager: FragmentManager, from: String) {
        val payService = ARouter.getInstance()
            .build(RoutePaths.PAY_PROVIDER)
            .navigation() as IPayProvider
        payService.showBuyCandyDialog(fragmentManager, from)
    }

    /**
     * The second argument picks the overload. A String source tag goes to the overload above,
     * which calls showBuyCandyDialog. An Int gear position comes here, for example
     * showPayDialog(fm, 2). The listener defaults to null and is passed on as is.
     */
    fun showPayDialog(
        fragmentManager: FragmentManager,
        gearPosition: Int,
        listener: DialogInterface.OnDismissListener? = null
    ) {
        val payService = ARouter.getInstance()
            .build(RoutePaths.PAY_PROVIDER)
            .navigation() as IPayProvider
        payService.showPayDialog(fragmentManager, gearPosition, listener)
    }

    /**
     * 打开支付中心页面
     */
    fun openPayCenter(activity: Activity, fragmentManager: FragmentManager, from: String) {
        // from is used twice: once as the callback's source tag and once as a "from" string extra
        // that the pay center page can read.
        val payCallback = LoginInterruptCallback(fragmentManager, from = from)
        ARouter.getInstance()
            .build(RoutePaths.PAY_CENTER)
            .withString("from", from)
            .navigation(activity, payCallback)
    }

    /**
     * 打开购买记录页面
     */
    fun openBuyRecord(activity: Activity, fragmentManager: FragmentManager, from: String) {
        val recordCallback = LoginInterruptCallback(fragmentManager, from = from)
        ARouter.getInstance()
            .build(RoutePaths.BUY_RECORD)
            .navigation(activity, recordCallback)
    }


    // ==================== Ad 模块 ====================

    fun showAdDialog(
        activity: FragmentActivity,
        adId: String,
        from: String,
        windowHeight: Int = 0,
        windowWidth: Int,
        dialog: BaseNiceDialog
    ) {
        // windowHeight has a default, but windowWidth after it does not. A caller can therefore
        // leave out the height only by naming the later arguments, as in showAdDialog(a, id, src,
        // windowWidth = 720, dialog = d), which passes a height of 0.
        val adService = ARouter.getInstance()
            .build(RoutePaths.AD_PROVIDER)
            .navigation() as IAdProvider
        adService.showAdDialog(
            activity, adId, from, windowHeight, windowWidth, dialog
        )
    }

    @JvmOverloads
    fun showAdWithListener(
        activity: FragmentActivity,
        ntAdId: String,
        comeFrom: String,
        listener: VideoLoadCallback?,
        autoShow: Boolean = true
    ) {
        val adService = ARouter.getInstance()
            .build(RoutePaths.AD_PROVIDER)
            .navigation() as IAdProvider
        adService.showAdWithListener(
            activity,
            ntAdId,
            comeFrom,
            listener,
            autoShow
        )
    }

    // ==================== Task 模块 ====================

    fun getTaskFragment(): Fragment = (ARouter.getInstance()
        .build(RoutePaths.TASK_PROVIDER)
        .navigation() as ITaskProvider)
        .newInstance()

    fun openTaskCenter(activity: Activity, fragmentManager: FragmentManager, from: String) {
        val taskCallback = LoginInterruptCallback(fragmentManager, from = from)
        ARouter.getInstance()
            .build(RoutePaths.TASK_CENTER)
            .navigation(activity, taskCallback)
    }


    // ==================== Home 模块其他 ====================

    fun openSplash() {
        ARouter.getInstance()
            .build(RoutePaths.HOME_SPLASH_ACTIVITY)
            .navigation()
    }

    /**
     * The title and select type go under the literal keys mTitle and mSelectType, so renaming
     * either one on the receiving side breaks the hand-off.
     */
    fun openSelectionList(title: String, selectType: Int) {
        ARouter.getInstance()
            .build(RoutePaths.SELECTION_LIST)
            .withString("mTitle", title)
            .withInt("mSelectType", selectType)
            .navigation()
    }

    /**
     * The id uses the shared SeriesKeys constant, while the detail type uses a literal key.
     * openSeriesDetailTransition writes the same two keys, so both entry points configure the
     * detail screen the same way.
     */
    fun openSeriesDetail(seriesId: Int, detailType: Int) {
        ARouter.getInstance()
            .build(RoutePaths.SERIES_DETAIL)
            .withInt(SeriesKeys.SERIES_ID_KEY, seriesId)
            .withInt("mDetailType", detailType)
            .navigation()
    }

    fun openSeriesDetailTransition(
        activity: FragmentActivity,
        ivTop: ImageView,
        seriesId: Int,
        detailType: Int,
        from: String
    ) {
        // This pairs the top image with a transition name taken from a string resource. The detail
        // screen must give its matching view that same name for the shared-element animation to
        // connect the two views.
        val pairs = TransitionHelper.sharedElements(
            activity, false,
            Pair(ivTop, activity.getString(R.string.core_transition_series_detail_top_img))
        )
        // The spread operator turns the returned pair array into the varargs that
        // makeSceneTransitionAnimation expects.
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
            activity, *pairs
        )
        // Unlike openSeriesDetail, this path passes the activity and a callback built from the
        // activity's own support fragment manager.
        ARouter.getInstance()
            .build(RoutePaths.SERIES_DETAIL)
            .withInt(SeriesKeys.SERIES_ID_KEY, seriesId)
            .withInt("mDetailType", detailType)
            .withOptionsCompat(options)
            .navigation(activity, LoginInterruptCallback(activity.supportFragmentManager, from))
    }

    fun openSeriesList(
        activity: FragmentActivity,
        seriesId: Int,
        color: String,
        from: String
    ) {
        // This method has no fragment manager parameter; the callback uses the activity's support
        // fragment manager instead. The color string is passed unchanged under COLOR_KEY.
        ARouter.getInstance()
            .build(RoutePaths.SERIES_LIST)
            .withInt(SeriesKeys.SERIES_ID_KEY, seriesId)
            .withString(SeriesKeys.COLOR_KEY, color)
            .navigation(activity, LoginInterruptCallback(activity.supportFragmentManager, from))
    }

    fun openSeriesListTransition(
        activity: FragmentActivity,
        ivTop: ImageView,
        seriesId: Int,
        color: String,
        from: String
    ) {
        // This reuses the detail screen's shared-element name, so the list screen's header view
        // must carry that same transition name.
        val pairs = TransitionHelper.sharedElements(
            activity, false,
            Pair(ivTop, activity.getString(R.string.core_transition_series_detail_top_img))
        )
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
            activity, *pairs
        )
        ARouter.getInstance()
            .build(RoutePaths.SERIES_LIST)
            .withInt(SeriesKeys.SERIES_ID_KEY, seriesId)
            .withString(SeriesKeys.COLOR_KEY, color)
            .withOptionsCompat(options)
            .navigation(activity, LoginInterruptCallback(activity.supportFragmentManager, from))
    }


    // ==================== Gallery 模块 ====================

    fun openGalleryDetail(activity: Activity, fragmentManager: FragmentManager, from: String) {
        val galleryCallback = LoginInterruptCallback(fragmentManager, from = from)
        ARouter.getInstance()
            .build(RoutePaths.GALLERY_DETAIL)
            .navigation(activity, galleryCallback)
    }

    // ==================== WebView 模块 ====================


    fun openWebView(url: String) {
        // Only the URL extra is set. Unlike openWebPage, this method does not check for an empty
        // URL and writes no KEY_NEED_LOGIN extra.
        ARouter.getInstance()
            .build(RoutePaths.WEB_VIEW)
            .withString("webUrl", url)
            .navigation()
    }

    fun openWebPage(
        url: String,
        fragmentManager: FragmentManager,
        from: String = "",
        needLogin: Boolean = false
    ) {
        // TextUtils.isEmpty is true only for null or a zero-length string. So "" does nothing at
        // all, while " " still opens the web view.
        if (!TextUtils.isEmpty(url)) {
            if (needLogin) {
                // Only the login-required branch passes a callback. Its navigation context comes
                // from the application, not from a caller argument.
                ARouter.getInstance()
                    .build(RoutePaths.WEB_VIEW)
                    .withString("webUrl", url)
                    .withBoolean("KEY_NEED_LOGIN", true)
                    .navigation(Utils.getApp(), LoginInterruptCallback(fragmentManager, from))
            } else {
                // The flag is written as false explicitly, so the web screen receives
                // KEY_NEED_LOGIN on both branches.
                ARouter.getInstance()
                    .build(RoutePaths.WEB_VIEW)
                    .withBoolean("KEY_NEED_LOGIN", false)
                    .withString("webUrl", url)
                    .navigation()
            }
        }
    }

    /**
     * 打开VIP页面
     */
    fun openVipPage(fragmentManager: FragmentManager, from: String) {
        // VIP info comes from AppInfoSp. Null info or an empty url makes the call do nothing. A
        // present url opens through openWebPage with needLogin set to false.
        val vipInfo = AppInfoSp.getVipInfo()
        if (vipInfo != null && !TextUtils.isEmpty(vipInfo.url)) {
            openWebPage(vipInfo.url, fragmentManager, from, false)
        }
    }
}
