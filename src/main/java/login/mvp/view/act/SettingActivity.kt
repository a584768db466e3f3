/*
 * Settings screen that shows cache size, version text and an update hint, and sends each tapped
 * row to navigation, cache clearing, the app market, group joining or logout. initView sets the
 * toolbar and click handlers, initData fills the text views, and onClick picks a branch by
 * comparing the tapped view with each looked-up view. Cache clearing goes through the presenter,
 * which calls back into showLoading, hideLoading and onClearSuccess. The dialog's dismiss listener
 * sends cancelClearCache back to the presenter. An EventBus subscription closes the screen when an
 * event with a matching code arrives.
 */
package login.mvp.view.act

import android.Manifest
import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import app.analytics.AnalyticsInit
import app.analytics.ShareParams
import app.route.navigation.RouteNavigator
import app.events.EventMessage
import app.storage.StoragePaths
import com.valmevik.box.corelibrary.nicedialog.BaseNiceDialog
import app.cache.AppInfoSp
import app.cache.TokenStore
import app.loading.ToolBarData
import app.common.PermissionUtil
import app.common.ToastUtil
import com.valmevik.box.corelibrary.utils.dismissProgressDialog
import com.valmevik.box.corelibrary.utils.getCacheSize
import com.valmevik.box.corelibrary.utils.initToolBar
import com.valmevik.box.corelibrary.utils.joinQQGroup
import com.valmevik.box.corelibrary.utils.openAppMarket
import com.valmevik.box.corelibrary.utils.showProgressDialog
import com.valmevik.login.R

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.Locale

import login.mvp.contract.SettingContract
import login.mvp.presenter.SettingPresenter

import mvp.ljb.kt.act.BaseMvpFragmentActivity

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 设置页面
 */
@Route(path = "/login/setting")
class SettingActivity : BaseMvpFragmentActivity<SettingContract.IPresenter>(), SettingContract.IView, View.OnClickListener {
    var baseNiceDialog : BaseNiceDialog? = null

    /**
     * Cache size and the version line are computed once here. The version line joins the version
     * name, the channel and a fixed word with spaces, so version "1.2.0" and channel "x" give
     * "1.2.0 x onLine".
     */
    override fun initData() {
        super.initData()
        val tvCacheSize = this.findViewById<TextView>(R.id.tv_cache_size)
        tvCacheSize.text = getActivity().getCacheSize()
        val tv_version = this.findViewById<TextView>(R.id.tv_version)
        tv_version.text = String.format(Locale.CHINA, "%s %s %s", AppUtils.getAppVersionName(),
                AnalyticsInit.getChannel(), "onLine"
        )
        // When no version info is stored, the tip keeps its layout visibility. Any inequality
        // counts as new, so stored "1.3.0" against installed "1.2.0" shows the tip, and stored
        // "1.1.0" would show it too.
        val versionInfo = AppInfoSp.getVersionInfo()
        if (versionInfo != null) {
            val version = versionInfo.newVer.version
            if (AppUtils.getAppVersionName() != version) {
                this.findViewById<TextView>(R.id.tv_new_version_tips).visibility = View.VISIBLE
            } else {
                this.findViewById<TextView>(R.id.tv_new_version_tips).visibility = View.INVISIBLE
            }
        }
    }

    override fun initView() {
        super.initView()
        this.initToolBar(
                ToolBarData.ToolBuilder().withBackIcon(R.mipmap.ic_core_black_back)
                        .withTitle("设置")
                        .withTitleColor(R.color.login_font_color_000000)
                        .withTitleSize(18)
                        .enableTitleBold().build()
        )
        setEvent()
    }

    override fun registerPresenter(): Class<SettingPresenter> {
        return SettingPresenter::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.login_act_setting
    }

    override fun isRegisterEventBus(): Boolean {
        return true;
    }
    /**
     * Runs on the main thread because it calls onBackPressed; only code 13 closes the screen, and
     * every other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventCancelAccount(message: EventMessage<Int>){
        if(message.code == 13){
            onBackPressed()
        }
    }

    /**
     * Each view bound here needs a matching branch in onClick, or tapping it does nothing.
     */
    private fun setEvent() {
        this.findViewById<TextView>(R.id.tv_user_info).setOnClickListener(this)
        this.findViewById<LinearLayout>(R.id.ll_cache).setOnClickListener(this)
        this.findViewById<LinearLayout>(R.id.ll_version).setOnClickListener(this)
        this.findViewById<TextView>(R.id.tv_user_agreement).setOnClickListener(this)
        this.findViewById<TextView>(R.id.tv_privacy_policy).setOnClickListener(this)
        this.findViewById<TextView>(R.id.tv_feedback).setOnClickListener(this)
        this.findViewById<TextView>(R.id.tv_official_qq).setOnClickListener(this)
        this.findViewById<TextView>(R.id.tv_contribution).setOnClickListener(this)
        this.findViewById<TextView>(R.id.btn_login_out).setOnClickListener(this)
        this.findViewById<TextView>(R.id.tv_cancel_account).setOnClickListener(this)

    }

    /**
     * Each branch looks its view up again and compares by identity; a view that matches no branch
     * is ignored.
     */
    override fun onClick(v: View) {
        if (v === this.findViewById<View>(R.id.tv_user_info)) { //个人信息
            RouteNavigator.openUserInfo()
        } else if (v === this.findViewById<View>(R.id.ll_cache)) { //流量与存储
            presenter?.clearCache()
        } else if (v === this.findViewById<View>(R.id.tv_feedback)) { //意见反馈
                RouteNavigator.openFeedback()
        } else if (v === this.findViewById<View>(R.id.ll_version)) { //版本信息
            // Same comparison as initData: the market opens only when the stored version differs
            // from the installed one, and with no stored info the tap does nothing.
            val versionInfo = AppInfoSp.getVersionInfo()
            if (versionInfo != null) {
                val version = versionInfo.newVer.version
                if (AppUtils.getAppVersionName() != version)
                    Utils.getApp().openAppMarket(Utils.getApp().packageName)
            }
        } else if (v === this.findViewById<View>(R.id.tv_contribution)) { //投稿
            RouteNavigator.openContribution(getActivity(),supportFragmentManager,"设置页面")
        } else if (v === this.findViewById<View>(R.id.btn_login_out)) { //退出登录
            // Both storage permissions are needed for the background step; if either is missing,
            // logout and back navigation happen at once on this thread.
            if (PermissionUtil.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    &&
                PermissionUtil.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // createCaptureDir runs on the IO scheduler, then logout and back navigation run
                // on the main thread, whether it emits or throws. The emitted text is not shown to
                // the user.
                Observable.create(ObservableOnSubscribe<String> { emitter ->
                    StoragePaths.createCaptureDir()
                    emitter.onNext("删除成功")
                    emitter.onComplete()
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Observer<String> {
                            override fun onSubscribe(d: Disposable) {}
                            override fun onNext(t: String) {
                                // 退出登录
                                TokenStore.logout()
                                onBackPressed()
                            }

                            override fun onError(e: Throwable) {
                                // 退出登录
                                TokenStore.logout()
                                onBackPressed()
                            }

                            override fun onComplete() {}
                        })
            }else{
                TokenStore.logout()
                onBackPressed()
            }

        } else if (v === this.findViewById<View>(R.id.tv_official_qq)) { //官方QQ群
            AnalyticsInit.eventLog("set_qq", ShareParams.noMap())
            // TextUtils.isEmpty treats null and "" alike, so a missing key shows the toast instead
            // of calling joinQQGroup.
            val qq_group_key = AppInfoSp.getQqGroupKey()
            if (!TextUtils.isEmpty(qq_group_key)) {
                this.joinQQGroup(qq_group_key)
            } else {
                ToastUtil.showMessage("当前跳转QQ的key不存在")
            }
        } else if (v === this.findViewById<View>(R.id.tv_user_agreement)) { //用户协议
            RouteNavigator.openWebView("https://policy.example/secrets/tie_agreement.html")
        } else if (v === this.findViewById<View>(R.id.tv_privacy_policy)) { //隐私政策
            RouteNavigator.openWebView("https://policy.example/secrets/tie_secrets.html")
        } else if (v === this.findViewById<View>(R.id.tv_cancel_account)) {
            RouteNavigator.openLogoutAccount()
        }
    }

    /**
     * Called by the presenter when clearing starts. If showProgressDialog returns null, no dismiss
     * listener is set and cancelClearCache is not wired to the dialog.
     */
    override fun showLoading() {
        val progressDialog = getActivity().showProgressDialog("清理中...", true)
        // Runs on every dismissal of this dialog, not only a user cancel, so cancelClearCache can
        // also be reached after clearing has ended.
        progressDialog?.setOnDismissListener { dialog: DialogInterface ->
            presenter?.cancelClearCache()
        }
    }

    override fun hideLoading() {
        dismissProgressDialog()
    }

    /**
     * Re-reads the cache size after the presenter reports success, so the label shows what remains
     * rather than the value set in initData.
     */
    override fun onClearSuccess() {
        val tv_cache_size = this.findViewById<TextView>(R.id.tv_cache_size)
        tv_cache_size.text = getActivity().getCacheSize()
    }
}
