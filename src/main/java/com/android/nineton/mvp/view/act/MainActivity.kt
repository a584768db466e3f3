/*
 * Hosts one content container that starts with the splash fragment from the home provider and
 * swaps to the home tab fragment when a main-thread event with code 6 arrives. It then shows an
 * update dialog if cached version info exists. Back presses go through a two-second double-press
 * exit. The presenter's module list is shown with alternating row colours, and taps are handed to
 * ModuleClickListener.
 */
package com.android.nineton.mvp.view.act

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.android.nineton.elfinapp.R
import app.cocos.model.Info
import com.android.nineton.mvp.contract.MainContract
import com.android.nineton.mvp.presenter.MainPresenter
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmevik.box.corelibrary.arouter.provider.IHomeProvider
import com.valmevik.box.corelibrary.bean.StartUpBean
import app.cache.AppInfoSp
import app.common.ToastUtil
import app.events.EventMessage
import app.route.navigation.RouteNavigator
import com.valmevik.box.corelibrary.utils.afterMainPageShown
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMShareAPI
import mvp.ljb.kt.act.BaseMvpFragmentActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseMvpFragmentActivity<MainContract.IPresenter>(),
    MainContract.IView {

    /**
     * Looked up by router path when the activity is constructed; the non-null cast throws if
     * navigation returns null or another type.
     */
    val iHomeProvider: IHomeProvider =
        ARouter.getInstance().build("/home/page").navigation() as IHomeProvider

    private var mStartUpBean: StartUpBean? = null

    override fun registerPresenter(): Class<MainPresenter> {
        return MainPresenter::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.main
    }

    /**
     * Returning true makes the base class register this activity on the event bus, which
     * showMainPage needs in order to receive events.
     */
    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun initView() {
        super.initView()
        // commitAllowingStateLoss lets the swap run even after state is saved, at the cost of the
        // transaction possibly being lost on restore.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_content, iHomeProvider.splashFragment())
            .commitAllowingStateLoss()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showMainPage(eventMessage: EventMessage<Int>) {
        // Other codes are ignored, while a repeated code-6 message replaces the home fragment
        // again and re-checks the update dialog.
        if (eventMessage.code == 6) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_content, iHomeProvider.homeTabFragment())
                .commitAllowingStateLoss()
            val versionInfo = AppInfoSp.getVersionInfo()
            if (versionInfo != null) {
                // The update dialog is shown only when version info has been cached.
                RouteNavigator.showUpdateDialog(getActivity(), supportFragmentManager, versionInfo)
            }
            afterMainPageShown()
        }
    }

    /**
     * 拦截返回 双击退出
     */
    private var mCanExit = false
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first press shows a toast, sets the flag and clears it after 2000 ms, and a
            // second press inside that window exits. For example, presses at 0 and 1500 ms exit,
            // but presses at 0 and 2500 ms only re-arm the flag.
            if (!mCanExit) {
                ToastUtil.showMessage("再按一次退出app")
                mCanExit = true
                Handler().postDelayed({ mCanExit = false }, 2000)
                return true
            } else {
                // The analytics SDK is told about the kill before the process exits.
                MobclickAgent.onKillProcess(Utils.getApp())
                AppUtils.exitApp()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded so the share SDK receives its callbacks.
        UMShareAPI.get(Utils.getApp()).onActivityResult(requestCode, resultCode, data)
    }

    override fun showModules(infos: List<Info>) {
        // The adapter gets a mutable copy while the click listener keeps the original list, so the
        // same position indexes both.
        findViewById<RecyclerView>(R.id.rvModules)
            .adapter = object : BaseQuickAdapter<Info, BaseViewHolder>(R.layout.item_module_layout, infos.toMutableList()) {
            override fun convert(holder: BaseViewHolder, item: Info) {
                holder.setText(R.id.mName,"${item.name} 点击试玩")
                // Even adapter positions are white and odd ones use the accent colour.
                holder.itemView.setBackgroundColor(if (holder.adapterPosition % 2 == 0) resources.getColor(R.color.white_color) else resources.getColor(
                    R.color.colorAccent))
            }
        }.apply { setOnItemClickListener(ModuleClickListener(infos)) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //被已有任务带到前台时关闭当前实例
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        //被已有任务带到前台时关闭当前实例
        if (intent != null && intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
        }
    }

}
