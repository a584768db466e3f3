/*
 * Shows the user's profile screen and two child sticker lists that change with login state and tab
 * choice. initView sizes the header for the status bar, fades the toolbar in as the app bar
 * collapses, and routes every tap through debounced clicks to onClick. tryLazyLoad then redraws
 * the header from TokenStore and either builds both child pages or removes them. The fragments
 * list and currentFragment are shared state: showIndex and switchFragment read both, and they are
 * valid only after the logged-in branch of tryLazyLoad has filled them. EventBus handlers on the
 * main thread reload data, redraw the header, or rerun tryLazyLoad.
 */
package app.mine.fragment

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.valmevik.box.corelibrary.bean.LoginInfo
import com.valmevik.box.corelibrary.utils.joinQQGroup
import com.valmevik.mine.R
import com.qmuiteam.qmui.widget.QMUIRadiusImageView

import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.Utils
import com.valmevik.box.corelibrary.image.ImageLoader
import com.valmevik.box.corelibrary.image.request.ImageRequestBuilder

import app.cache.AppInfoSp
import app.cache.TokenStore
import app.common.ToastUtil
import app.events.EventMessage
import app.route.navigation.RouteNavigator

import mine.contract.MineContract
import mine.mvp.presenter.MinePresenter
import mvp.base.kt.fragment.BaseMvpFragment

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineFragment : BaseMvpFragment<MineContract.IPresenter>(), MineContract.IView, View.OnClickListener {

    /**
     * Supplies MinePresenter as the presenter type; the presenter is always read with ?. below.
     */
    override fun registerPresenter(): Class<MinePresenter> {
        return MinePresenter::class.java
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    /**
     * Holds the child page now in flContainer. It is null until the first logged-in build, and
     * showIndex and switchFragment compare it by identity.
     */
    private var currentFragment: Fragment? = null

    /**
     * fragment记录
     */
    private val fragments: MutableList<Fragment> = ArrayList()

    override fun initView(view: View) {
        // The toolbar and the top image are each made taller by the status bar height, so their
        // content sits below the immersive status bar.
        super.initView(view)
        (requireView().findViewById<View>(R.id.toolbar).layoutParams).height +=
                ImmersionBar.getStatusBarHeight(this@MineFragment)
        val ivTopImg = requireView().findViewById<ImageView>(R.id.ivTopImg)
        ivTopImg.layoutParams.height += ImmersionBar.getStatusBarHeight(this@MineFragment)
        val topLayout = requireView().findViewById<ConstraintLayout>(R.id.topLayout)
        val layoutParams = topLayout.layoutParams as ViewGroup.MarginLayoutParams
        // This sets the margin to the status bar height rather than adding to it, so the top
        // layout starts just below the bar.
        layoutParams.topMargin = ImmersionBar.getStatusBarHeight(this@MineFragment)
        val headImgHeight = ivTopImg.layoutParams.height
        val toolbarHeight = requireView().findViewById<View>(R.id.toolbar).layoutParams.height
        // This is the collapse distance over which the toolbar fades in. For example, an image 300
        // px tall and a toolbar 150 px tall give offsetMax 150.
        val offsetMax = headImgHeight - toolbarHeight
        // The toolbar starts fully transparent and becomes visible only as the header collapses.
        requireView().findViewById<View>(R.id.toolbar).alpha = 0f
        requireView().findViewById<AppBarLayout>(R.id.appbar)
            .addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
                override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
                    // i is 0 when the app bar is expanded and grows more negative as it collapses.
                    // With offsetMax 150, i = -75 gives alpha 0.5, and any i at or below -150
                    // holds alpha at 1.
                    if (i > -offsetMax) {
                        requireView().findViewById<View>(R.id.toolbar).alpha =
                            (-i * 1.0 / offsetMax).toFloat()
                    } else {
                        requireView().findViewById<View>(R.id.toolbar).alpha = 1f
                    }
                }
            })
        // A second tap inside the debounce window is dropped, which stops duplicate dialogs or
        // pages from opening.
        ClickUtils.applySingleDebouncing(requireView().findViewById<TextView>(R.id.tvLogin), this)
        ClickUtils.applySingleDebouncing(requireView().findViewById<LinearLayout>(R.id.llLayoutOngoing), this)
        ClickUtils.applySingleDebouncing(requireView().findViewById<LinearLayout>(R.id.llLayoutComplete), this)
        ClickUtils.applySingleDebouncing(requireView().findViewById<ImageView>(R.id.ivSetting), this)
        ClickUtils.applySingleDebouncing(requireView().findViewById<ImageView>(R.id.ivBarSetting), this)
        ClickUtils.applySingleDebouncing(requireView().findViewById<QMUIRadiusImageView>(R.id.ivAvatar), this)
        ClickUtils.applySingleDebouncing(requireView().findViewById<QMUIRadiusImageView>(R.id.ivBarAvatar), this)
        ClickUtils.applySingleDebouncing(requireView().findViewById<LinearLayout>(R.id.llContribute), this)
        ClickUtils.applySingleDebouncing(requireView().findViewById<LinearLayout>(R.id.llQQ), this)
        ClickUtils.applySingleDebouncing(requireView().findViewById<LinearLayout>(R.id.llFeedBack), this)
        // Data is requested only with a token; when logged out, only the default header is drawn.
        if (TokenStore.isLogin()) {
            presenter?.loadData()
        }
        // This runs after the click wiring, so the first layout and child pages match the current
        // login state.
        tryLazyLoad()
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_mine
    }

    /**
     * This is the presenter's callback. The header is redrawn from TokenStore, not from any passed
     * data.
     */
    override fun showUserInfo() {
        refreshUserInfo()
    }

    /**
     * Nothing is deferred; all setup happens in initView and tryLazyLoad.
     */
    override fun lazyInit() {}

    override fun onClick(v: View) {
        if (v.id == R.id.tvLogin) {
            RouteNavigator.showLoginDialog(childFragmentManager, "我的")
        } else if (v.id == R.id.llLayoutOngoing) {
            // A tab that is already selected returns early, so tapping it again does not rebuild
            // the transaction.
            if (requireView().findViewById<View>(R.id.llLayoutOngoing).isSelected) {
                return
            }
            requireView().findViewById<View>(R.id.llLayoutOngoing).isSelected = true
            requireView().findViewById<View>(R.id.llLayoutComplete).isSelected = false
            // The selected tab's label is shown at 18 sp and the other at 14 sp;
            // TextView.setTextSize(float) uses sp.
            requireView().findViewById<TextView>(R.id.tvOngoing)
                .setTextSize(18F)
            requireView().findViewById<TextView>(R.id.tvComplete)
                .setTextSize(14F)
            // This needs fragments to be filled. The tabs are visible only after the logged-in
            // branch of tryLazyLoad has added both pages.
            showIndex(0)
        } else if (v.id == R.id.llLayoutComplete) {
            if (requireView().findViewById<View>(R.id.llLayoutComplete).isSelected) {
                return
            }
            requireView().findViewById<View>(R.id.llLayoutOngoing).isSelected = false
            requireView().findViewById<View>(R.id.llLayoutComplete).isSelected = true
            requireView().findViewById<TextView>(R.id.tvOngoing)
                .setTextSize(14F)
            requireView().findViewById<TextView>(R.id.tvComplete)
                .setTextSize(18F)
            showIndex(1)
        } else if (v.id == R.id.ivSetting || v.id == R.id.ivBarSetting || v.id == R.id.ivAvatar || v.id == R.id.ivBarAvatar) {
            // activity is null once the fragment is detached, and the tap is then ignored.
            val activity = activity
            if (activity != null) {
                RouteNavigator.openLoginSetting(activity, childFragmentManager, "我的")
            }
        } else if (v.id == R.id.llContribute) {
            val activity = activity
            if (activity != null) {
                RouteNavigator.openContribution(activity, childFragmentManager, "我的")
            }
        } else if (v.id == R.id.llQQ) {
            val key = AppInfoSp.getQqGroupKey()
            // A null or empty key shows a toast instead of opening the group.
            if (!TextUtils.isEmpty(key)) {
                val activity = activity
                if (activity != null) {
                    joinQQGroup(activity, key)
                }
            } else {
                ToastUtil.showMessage("当前跳转QQ的key不存在")
            }
        } else if (v.id == R.id.llFeedBack) {
            if (activity != null) {
                // Feedback needs a login; without one, the login dialog is shown instead.
                if (TokenStore.isLogin()) {
                    RouteNavigator.openFeedback()
                } else {
                    RouteNavigator.showLoginDialog(childFragmentManager, "我的")
                }
            }
        }
    }

    /**
     * 收到对应事件时重新请求数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateGame(message: EventMessage<Int>) {
        // Because of Java erasure, EventBus matches these handlers only on EventMessage. So every
        // handler here gets every EventMessage and must filter by code. Here only codes 18 and 19
        // trigger a reload.
        if (message.code == 18 ||
            message.code == 19
        ) {
            presenter?.loadData()
        }
    }

    /**
     * 更新用户信息
     * @param message
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateUserInfo(message: EventMessage<Int>) {
        // Code 9 redraws only the header and does not rebuild the child pages.
        if (message.code == 9) {
            refreshUserInfo()
        }
    }

    /**
     * 刷新用户信息
     */
    private fun refreshUserInfo() {
        if (TokenStore.isLogin()) {
            requireView().findViewById<TextView>(R.id.tvName).text =
                TokenStore.getNickName()
            requireView().findViewById<TextView>(R.id.tvId).text =
                "ID:" + TokenStore.userId
            // A negative count is shown as "0".
            if (TokenStore.getCompleteCount() >= 0) {
                requireView().findViewById<TextView>(R.id.tvCompleteCount).text =
                    TokenStore.getCompleteCount().toString()
            } else {
                requireView().findViewById<TextView>(R.id.tvCompleteCount).text = "0"
            }
            // The same avatar goes into both the header and the toolbar avatar, with the default
            // image as placeholder and on error.
            ImageLoader.getInstance().load(Utils.getApp(), ImageRequestBuilder.builder()
                .url(TokenStore.getAvatar())
                .placeholder(R.mipmap.mine_no_login_avatar)
                .error(R.mipmap.mine_no_login_avatar)
                .into(requireView().findViewById<QMUIRadiusImageView>(R.id.ivAvatar))
                .build()
            )
            ImageLoader.getInstance().load(Utils.getApp(), ImageRequestBuilder.builder()
                .url(TokenStore.getAvatar())
                .placeholder(R.mipmap.mine_no_login_avatar)
                .error(R.mipmap.mine_no_login_avatar)
                .into(requireView().findViewById<QMUIRadiusImageView>(R.id.ivBarAvatar))
                .build()
            )
        } else {
            // Logged-out defaults replace anything left over from a previous session.
            requireView().findViewById<TextView>(R.id.tvName).text = "恋恋贴图"
            requireView().findViewById<TextView>(R.id.tvId).text = "ID:000000"
            requireView().findViewById<TextView>(R.id.tvCompleteCount).text = "0"
            requireView().findViewById<QMUIRadiusImageView>(R.id.ivAvatar)
                .setImageResource(R.mipmap.mine_no_login_avatar)
            requireView().findViewById<QMUIRadiusImageView>(R.id.ivBarAvatar)
                .setImageResource(R.mipmap.mine_no_login_avatar)
        }
    }

    /**
     * 用户登录成功消息
     * @param message
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuc(message: EventMessage<LoginInfo>) {
        // Code 3 reruns tryLazyLoad so the logged-in layout and fresh child pages appear.
        if (message.code == 3) {
            tryLazyLoad()
        }
    }

    /**
     * 用户退出登录消息
     * @param message
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginOut(message: EventMessage<Int>) {
        // Code 4 reruns tryLazyLoad, which takes the logged-out branch and removes the child
        // pages.
        if (message.code == 4) {
            tryLazyLoad()
        }
    }

    /**
     * 根据登录状态切换布局及子页面
     */
    private fun tryLazyLoad() {
        // The header is redrawn first, so it matches the login state before the layout switches.
        refreshUserInfo()
        if (TokenStore.isLogin()) {
            requireView().findViewById<LinearLayout>(R.id.llNoLoginStatus).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.llLoginStatus).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llLoginStatus).requestFocus()
            requireView().findViewById<LinearLayout>(R.id.llStatusTabs).visibility = View.VISIBLE
            // The tab state is reset to the first tab on each rebuild to match currentFragment =
            // fragments[0] below.
            requireView().findViewById<LinearLayout>(R.id.llLayoutOngoing).isSelected = true
            requireView().findViewById<LinearLayout>(R.id.llLayoutComplete).isSelected = false
            requireView().findViewById<TextView>(R.id.tvOngoing)
                .setTextSize(18F)
            requireView().findViewById<TextView>(R.id.tvComplete)
                .setTextSize(14F)
            // The order matters: showIndex maps index 0 to the ongoing list and index 1 to the
            // completed one. Pages of an earlier login are dropped by the replace below.
            fragments.clear()
            fragments.add(StickerFragment.newInstance(StickerFragment.STATUS_ONGOING))
            fragments.add(StickerFragment.newInstance(StickerFragment.STATUS_COMPLETE))
            currentFragment = fragments[0]
            // commitAllowingStateLoss lets this run from an event even after state is saved; the
            // transaction may then be lost on restore.
            childFragmentManager.beginTransaction()
                .replace(R.id.flContainer, currentFragment!!)
                .commitAllowingStateLoss()
        } else {
            // Removing every page in one transaction and then clearing the list keeps no stale
            // pages for a later login.
            if (fragments.size > 0) {
                val beginTransaction = childFragmentManager.beginTransaction()
                for (fragment in fragments) {
                    beginTransaction.remove(fragment)
                }
                beginTransaction.commitAllowingStateLoss()
                fragments.clear()
            }
            requireView().findViewById<LinearLayout>(R.id.llNoLoginStatus).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llLoginStatus).visibility = View.GONE
            // Hiding the tabs blocks the tab clicks that would call showIndex on the now empty
            // list.
            requireView().findViewById<LinearLayout>(R.id.llStatusTabs).visibility = View.GONE
        }
    }

    /**
     * index must be 0 or 1, and fragments must already hold both pages; otherwise fragments[index]
     * throws.
     */
    private fun showIndex(index: Int) {
        val newFragment = fragments[index]
        switchFragment(currentFragment, newFragment)
        currentFragment = newFragment
    }

    /**
     * The first visit to a page adds it on top of the hidden current one. Later visits only hide
     * and show, so each page keeps its state. For example, the first tap on the second tab hides
     * the first page and adds the second. Tapping back hides the second page and shows the first.
     */
    private fun switchFragment(from: Fragment?, to: Fragment?) {
        if (from !== to) {
            val fragmentTransaction = childFragmentManager.beginTransaction()
            if (to != null && !to.isAdded) // 先判断是否被add过
            {
                if (from != null) {
                    fragmentTransaction.hide(from)
                }
                fragmentTransaction
                    .add(
                        R.id.flContainer, to
                    )
                    .commitAllowingStateLoss() // 隐藏当前的fragment，add下一个
            } else {
                if (from != null) {
                    fragmentTransaction.hide(from)
                }
                // When to is null, nothing is committed, including the hide of from.
                if (to != null) {
                    fragmentTransaction.show(to).commitAllowingStateLoss() // 隐藏当前的fragment，显示下一个
                }
            }
        }
    }

    companion object {
        /**
         * No arguments are set; the fragment reads all state from TokenStore and AppInfoSp.
         */
        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }
}
