/*
 * Hosts a swipeable home screen whose tab strip and pages come from two parallel lists: three
 * fixed tabs set up in initView, plus tabs appended later from category data delivered by the
 * presenter. initView shifts the indicator below the status bar, fills both lists, builds the tab
 * navigator, wires the ViewPager2 with its adapter and a page-change analytics callback, and only
 * then asks the presenter to load categories. The navigator reads categoryList for tab count and
 * titles, and the pager adapter receives fragmentList. getCategoryData grows both lists together
 * and refreshes both views.
 */
package app.home.slide

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.effect.BigSmallBoldPagerTitleView

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.ViewPagerHelper

import com.blankj.utilcode.util.Utils
import com.gyf.immersionbar.ImmersionBar
import app.ui.pager.FragmentListAdapter
import app.analytics.AnalyticsInit
import app.analytics.ShareParams
import com.valmevik.box.corelibrary.bean.CategoryBean
import com.valmevik.box.corelibrary.bean.LoginInfo
import app.events.EventMessage
import com.valmevik.home.R

import home.mvp.contract.HomeSlideContract
import home.mvp.presenter.HomeSlidePresenter

import mvp.base.kt.fragment.BaseMvpFragment

import org.greenrobot.eventbus.ThreadMode

import org.greenrobot.eventbus.Subscribe

class HomeSlideFragment : BaseMvpFragment<HomeSlideContract.IPresenter>(), HomeSlideContract.IView {

    companion object {
        fun newInstance(): Fragment {
            return HomeSlideFragment()
        }
    }

    /**
     * Stays null until initMagicIndicator runs, so getCategoryData uses a safe call and skips the
     * tab refresh if data arrives earlier.
     */
    private var commonNavigator: CommonNavigator? = null
    /**
     * Index-aligned with fragmentList: entry i titles the page at index i. Any insertion or
     * removal must be done to both lists at the same position.
     */
    private val categoryList = mutableListOf<CategoryBean>()
    private val fragmentList = mutableListOf<Fragment>()
    /**
     * Lazy, so it is built on first use in initViewPager2, when this fragment's
     * childFragmentManager and lifecycle are available.
     */
    private val pagerAdapter by lazy { FragmentListAdapter(childFragmentManager, lifecycle) }

    private fun initMagicIndicator() {
        commonNavigator = CommonNavigator(activity)
        commonNavigator?.let {
            it.adapter = object : CommonNavigatorAdapter() {
                // Read again on every navigator refresh, so categories appended later appear after
                // notifyDataSetChanged.
                override fun getCount(): Int {
                    return categoryList.size
                }

                override fun getTitleView(context: Context?, index: Int): IPagerTitleView? {
                    val simplePagerTitleView = BigSmallBoldPagerTitleView(context)
                    simplePagerTitleView.setBigTextSize(18)
                    simplePagerTitleView.setTextSize(14)
                    simplePagerTitleView.setNormalColor(Color.parseColor("#A7A7A7"))
                    simplePagerTitleView.setSelectedColor(Color.parseColor("#616161"))
                    simplePagerTitleView.text = categoryList[index].name
                    simplePagerTitleView.setOnClickListener {
                        // Passing false jumps straight to the page without a smooth scroll, even
                        // across several tabs.
                        requireView().findViewById<ViewPager2>(R.id.view_pager2).setCurrentItem(index, false)
                    }
                    return simplePagerTitleView
                }

                override fun getIndicator(context: Context?): IPagerIndicator? {
                    val indicator = LinePagerIndicator(context)
                    indicator.roundRadius = Utils.getApp().resources.getDimension(R.dimen.qb_px_3)
                    indicator.lineHeight = Utils.getApp().resources.getDimension(R.dimen.qb_px_6)
                    indicator.mode = LinePagerIndicator.MODE_EXACTLY
                    indicator.yOffset = Utils.getApp().resources.getDimension(R.dimen.qb_px_3)
                    indicator.setColors(Color.parseColor("#FF8D97"))
                    return indicator
                }
            }
            // The same dimension is used on both sides, so the tab strip gets symmetric horizontal
            // padding.
            val paddingLeft = resources.getDimension(R.dimen.qb_px_8).toInt()
            val paddingRight = resources.getDimension(R.dimen.qb_px_8).toInt()
            it.leftPadding = paddingLeft
            it.rightPadding = paddingRight
            val magicIndicator = requireView().findViewById<MagicIndicator>(R.id.magic_indicator)
            magicIndicator.navigator = it
            // let enlarged tab titles draw outside their bounds
            it.setClipChildren(false)
            it.setClipToPadding(false)
            // The title container is read only after the navigator is assigned to the
            // MagicIndicator, which is when the navigator builds its layout.
            it!!.getTitleContainer()!!.setClipChildren(false)
            it!!.getTitleContainer()!!.setClipToPadding(false)
            // Links the indicator to the pager, so the highlighted title and the line follow
            // swipes as well as clicks.
            ViewPagerHelper.bind(requireView().findViewById<MagicIndicator>(R.id.magic_indicator), requireView().findViewById<ViewPager2>(R.id.view_pager2))
        }
    }

    private fun initViewPager2() {
        requireView().findViewById<ViewPager2>(R.id.view_pager2).adapter = pagerAdapter
        // The same list instance is passed again in getCategoryData after it grows.
        pagerAdapter.setFragmentList(fragmentList)
        // Logs the first tab's title once at setup, because page 0 is the first page shown.
        AnalyticsInit.eventLog("homepage_tab_click", ShareParams.singleMap("title","推荐"))
        requireView().findViewById<ViewPager2>(R.id.view_pager2).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // The bound check keeps a page with no matching category entry from throwing.
                // While both lists grow together it always passes.
                if (position < categoryList.size) {
                    AnalyticsInit.eventLog("homepage_tab_click", ShareParams.singleMap("title", categoryList[position].name))
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    override fun registerPresenter(): Class<HomeSlidePresenter> {
        return HomeSlidePresenter::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.home_fragment_home_slide
    }

    override fun initView(view: View) {
        super.initView(view)

        //适配状态栏高度
        val magicIndicator = requireView().findViewById<MagicIndicator>(R.id.magic_indicator)
        // The cast requires the indicator's parent to use margin layout params. Because += adds to
        // the existing margin, running this again would add the status bar height twice.
        val marginLp = magicIndicator.layoutParams as ViewGroup.MarginLayoutParams
        marginLp.topMargin += ImmersionBar.getStatusBarHeight(this)

        // The fixed tabs use negative ids, apart from the ids passed to CategoryFragment in
        // getCategoryData.
        categoryList.add(CategoryBean(-1, "推荐"))
        categoryList.add(CategoryBean(-2, "主题"))
        categoryList.add(CategoryBean(-3, "头像"))

        fragmentList.add(RecommendFragment.newInstance())
        fragmentList.add(ThemeFragment.newInstance())
        fragmentList.add(HeadFragment.newInstance())

        //初始化MagicIndicator
        initMagicIndicator()
        //初始化ViewPager2与其适配器
        initViewPager2()

        // The presenter is nullable here. Loaded categories come back through getCategoryData.
        presenter?.loadCategories()
    }

    override fun lazyInit() {
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuc(message: EventMessage<LoginInfo>) {
        when (message.code) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginOut(message: EventMessage<Int>) {
        when (message.code) {
        }
    }

    /**
     * Appends after the fixed tabs. For example, two beans grow both lists from 3 to 5 and create
     * tabs at indices 3 and 4. A second call appends again, with no check for duplicates.
     */
    override fun getCategoryData(data: List<CategoryBean>) {
        for (bean in data) {
            categoryList.add(bean)
            fragmentList.add(CategoryFragment.newInstance(bean.id))
        }
        pagerAdapter.setFragmentList(fragmentList)
        // Both the pager adapter and the navigator must be notified, since each keeps its own view
        // of the lists.
        pagerAdapter.notifyDataSetChanged()
        commonNavigator?.notifyDataSetChanged()
    }

}
