/*
 * Hosts two child pages inside one container and switches between them with two debounced
 * bottom-tab buttons. initView fills fragmentList (index 0 home slide, index 1 from
 * RouteNavigator), opens position 0 and wires the clicks. onClick drops taps on the current tab,
 * updates selectPosition and calls switchPage. switchPage notifies the indicator helper, then
 * setTabSelection hides the other page, adds or shows the target, flips the tab text and Lottie
 * icons, and logs the tab click.
 */
package app.home.slide

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.airbnb.lottie.LottieAnimationView
import app.analytics.AnalyticsInit
import app.analytics.ShareParams
import app.route.navigation.RouteNavigator
import com.valmevik.home.R
import com.blankj.utilcode.util.ClickUtils
import home.mvp.contract.HomeTabContract
import home.presenter.HomeTabPresenter
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import mvp.base.kt.fragment.BaseMvpFragment

class HomeTabFragment : BaseMvpFragment<HomeTabContract.IPresenter>(), HomeTabContract.IView,
    View.OnClickListener {

    companion object {
        fun newInstance() = HomeTabFragment()

        /**
         * Tags under which the two pages are stored in childFragmentManager; setTabSelection looks
         * them up to choose between adding and showing a page.
         */
        const val homeFragmentTag = "HOME_FRAGMENT_TAG"
        const val mineFragmentTag = "MINE_FRAGMENT_TAG"
    }

    /**
     * Position in this list matches the tab index used by setTabSelection. An entry is only used
     * while no fragment with the matching tag exists in childFragmentManager; after that, the
     * tagged instance is reused.
     */
    private val fragmentList = mutableListOf<Fragment>()

    /**
     * 导航条位置助手类
     */
    private val fragmentContainerHelper = FragmentContainerHelper()

    /**
     * Index of the visible tab, 0 or 1. It starts at 0, so the first switchPage opens the home
     * page.
     */
    private var selectPosition = 0

    override fun registerPresenter(): Class<HomeTabPresenter> = HomeTabPresenter::class.java
    override fun getLayoutId() = R.layout.home_fragment_home_tab

    override fun initView(convertView: View) {
        super.initView(convertView)
        // The list must be filled before switchPage, because setTabSelection reads
        // fragmentList[index] when a page is added for the first time.
        fragmentList.add(HomeSlideFragment.newInstance())
        fragmentList.add(RouteNavigator.getMineFragment())

        switchPage(selectPosition)

        // Both tab views share this listener, and repeated taps within 300 ms are ignored.
        ClickUtils.applySingleDebouncing(requireView().findViewById<LinearLayout>(R.id.bg_home), 300, this)
        ClickUtils.applySingleDebouncing(requireView().findViewById<LinearLayout>(R.id.bg_mine), 300, this)
        tryLazyLoad()
    }

    private fun tryLazyLoad() {
        AnalyticsInit.eventLog("home_page_enter", ShareParams.noMap())
    }

    override fun lazyInit() {

    }

    /**
     * The clicked view is matched by reference against fresh lookups of the two tab views. The
     * early returns stop a re-tap from replaying the animations, re-logging, and running an empty
     * transaction.
     */
    override fun onClick(v: View) {
        when (v) {
            requireView().findViewById<LinearLayout>(R.id.bg_home) -> {
                //当前选中无效
                if (selectPosition == 0) return
                selectPosition = 0
                switchPage(0)
            }
            requireView().findViewById<LinearLayout>(R.id.bg_mine) -> {
                //当前选中无效
                if (selectPosition == 1) return
                selectPosition = 1
                switchPage(1)
            }
        }
    }


    /**
     * 页面切换
     */
    private fun switchPage(index: Int) {
        // The indicator helper is updated first; the fragment transaction and tab visuals follow
        // in setTabSelection.
        fragmentContainerHelper.handlePageSelected(index)
        setTabSelection(index)
    }


    /**
     * 切换页面
     */
    private fun setTabSelection(index: Int) {
        var transaction: FragmentTransaction
        // Pages are found by tag rather than kept as fields. Example: on first launch neither tag
        // exists, so home is added; tapping mine hides home and adds mine; tapping home again
        // hides mine and shows the existing home.
        val homeFragment = childFragmentManager.findFragmentByTag(homeFragmentTag)
        val mineFragment = childFragmentManager.findFragmentByTag(mineFragmentTag)
        transaction = childFragmentManager.beginTransaction()
        when (index) {
            0 -> {
                // Using hide/show instead of replace keeps both pages alive with their state while
                // switching.
                if (mineFragment != null) {
                    transaction.hide(mineFragment)
                }
                if (homeFragment == null) {
                    transaction.add(R.id.fl_content, fragmentList[0], homeFragmentTag)
                } else {
                    transaction.show(homeFragment)
                }
                requireView().findViewById<TextView>(R.id.tv_home).isSelected = true
                requireView().findViewById<TextView>(R.id.tv_mine).isSelected = false
                // The selected icon plays its gray-to-red animation and the other plays
                // red-to-gray. The index 1 branch mirrors this.
                requireView().findViewById<LottieAnimationView>(R.id.iv_home).run {
                    setAnimation("json/anim_home_gray_to_red.json")
                    playAnimation()
                }
                requireView().findViewById<LottieAnimationView>(R.id.iv_mine).run {
                    setAnimation("json/anim_mine_red_to_gray.json")
                    playAnimation()
                }
                AnalyticsInit.eventLog("tab_click", ShareParams.singleMap("title", "贴图"))
            }
            1 -> {
                if (homeFragment != null) {
                    transaction.hide(homeFragment)
                }
                if (mineFragment == null) {
                    transaction.add(R.id.fl_content, fragmentList[1], mineFragmentTag)
                } else {
                    transaction.show(mineFragment)
                }
                requireView().findViewById<TextView>(R.id.tv_home).isSelected = false
                requireView().findViewById<TextView>(R.id.tv_mine).isSelected = true
                requireView().findViewById<LottieAnimationView>(R.id.iv_home).run {
                    setAnimation("json/anim_home_red_to_gray.json")
                    playAnimation()
                }
                requireView().findViewById<LottieAnimationView>(R.id.iv_mine).run {
                    setAnimation("json/anim_mine_gray_to_red.json")
                    playAnimation()
                }
                AnalyticsInit.eventLog("tab_click", ShareParams.singleMap("title", "我的"))
            }
            else -> {
            }
        }
        // Unlike commit(), this does not throw if the host state is already saved; the switch can
        // then be lost when the state is restored.
        transaction.commitAllowingStateLoss()
    }


    private val homeGrayToRed by lazy {

    }

    /**
     * Opts this fragment out of EventBus registration.
     */
    override fun isRegisterEventBus() = false

}
