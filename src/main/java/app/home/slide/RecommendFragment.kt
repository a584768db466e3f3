/*
 * Drives the recommend list. refreshData resets mPage to 1 and asks the presenter.
 * showHomeRecommend turns page 1 into one row per filled section and appends later pages to the
 * sticker grid. loadFail undoes a failed later page. Login, logout, game progress and a candy
 * unlock all reload page 1 without the loading view. mPage is the only paging state, and
 * pull-to-refresh, load more and reload all share it.
 */
package app.home.slide

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.cache.TokenStore
import app.common.CocosNavigator
import app.common.ToastUtil
import app.events.BusHelper
import app.events.EventMessage
import app.loading.ErrorState
import app.route.navigation.RouteNavigator
import com.dylanc.loadinghelper.ViewType
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valmevik.box.corelibrary.bean.BuyGoodsResult
import com.valmevik.box.corelibrary.bean.GameUpdate
import com.valmevik.box.corelibrary.bean.LoginInfo
import com.valmevik.box.corelibrary.bean.SerialCard
import com.valmevik.box.corelibrary.bean.Sticker
import com.valmevik.box.corelibrary.bean.UnLockNotice
import com.valmevik.home.R
import com.youth.banner.listener.OnBannerListener
import home.adapter.RecommendAdapter
import home.bean.Banner
import home.bean.HomeRecommend
import home.bean.Selection
import home.mvp.contract.HomeRecommendContract
import home.mvp.presenter.RecommendPresenter
import mvp.base.kt.fragment.BaseMvpFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 推荐: the recommend page of /new_home in rows (banner, 大家都爱, 精选, 合集, 画师, 推荐贴贴); load
 * more adds the next stickers of 推荐贴贴.
 */
class RecommendFragment : BaseMvpFragment<HomeRecommendContract.IPresenter>(), HomeRecommendContract.IView {

    companion object {
        fun newInstance() = RecommendFragment()
    }

    private val mAdapter by lazy { RecommendAdapter() }

    /**
     * The month subjects of the last page, behind the 本月 / 上月 cards.
     */
    private var mMonthSubjects: List<Selection> = emptyList()

    /**
     * The last page requested: raised before a load more, lowered again when that load fails, and
     * set back to 1 on refresh.
     */
    var mPage = 1

    override fun registerPresenter(): Class<RecommendPresenter> = RecommendPresenter::class.java

    override fun getLayoutId(): Int = R.layout.home_fragment_recommend

    override fun isRegisterEventBus(): Boolean = true

    override fun initView(view: View) {
        super.initView(view)
        // Pull-to-refresh keeps the current content visible, so no loading view is shown.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener {
            refreshData(false)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        // The page is raised before asking, so loadFail must lower it again. If page 2 fails,
        // mPage returns to 1 and the next load more asks for 2 again.
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            mPage++
            presenter?.loadHomeRecommend(mPage)
        }
        // Retry on the error view brings the loading view back, since the content is hidden at
        // that point.
        stateView?.setOnReloadListener {
            refreshData(true)
        }
        // Painter cards open a series detail with type 1 and selections with type 2. Both use the
        // tapped image as the shared element.
        mAdapter.setCydaNixItemClick(object : RecommendAdapter.CydaNixItemClick {
            override fun onPainterClick(serialCard: SerialCard, img: ImageView) {
                activity?.let { RouteNavigator.openSeriesDetailTransition(it, img, serialCard.id, 1, "首页") }
            }

            override fun onStickerClick(sticker: Sticker) {
                activity?.let { CocosNavigator.jumpToCocosDetail(it, childFragmentManager, sticker, "首页") }
            }

            override fun onSelectionClick(selection: Selection, img: ImageView) {
                activity?.let { RouteNavigator.openSeriesDetailTransition(it, img, selection.id, 2, "首页") }
            }
        })
        mAdapter.setBannerListener(OnBannerListener<Banner> { data, _ ->
            data?.let { RouteNavigator.openWebPage(it.url, childFragmentManager, "首页") }
        })
        // iv_current and iv_last take the first and second month subjects. showHomeRecommend only
        // builds that row when there are at least two.
        mAdapter.setOnItemChildClickListener { _, view, _ ->
            when (view.id) {
                R.id.tv_selection_right -> RouteNavigator.openSelectionList("月精选", 1)
                R.id.tv_collection_right -> RouteNavigator.openSelectionList("合集", 2)
                R.id.iv_current -> openSubject(0, view as ImageView)
                R.id.iv_last -> openSubject(1, view as ImageView)
            }
        }
        // The lock of a 大家都爱 sticker unlocks it with candy.
        mAdapter.getAllLoveAdapter().setOnItemChildClickListener { adapter, _, position ->
            val sticker = adapter.data[position] as Sticker
            // Pay type 2 goes to buyGoods and comes back in showBuyResult as pay_type.
            presenter?.buyGoods(sticker.id, 2)
        }
        // The first load happens here and shows the loading view.
        refreshData(true)
    }

    private fun openSubject(index: Int, img: ImageView) {
        // No subject at that index means nothing opens.
        val selection = mMonthSubjects.getOrNull(index) ?: return
        activity?.let { RouteNavigator.openSeriesDetailTransition(it, img, selection.id, 2, "首页") }
    }

    private fun refreshData(showLoading: Boolean) {
        mPage = 1
        presenter?.loadHomeRecommend(mPage)
        if (showLoading) {
            stateView?.showLoadingView()
        }
    }

    /**
     * Loading already starts in initView, so nothing waits for first visibility.
     */
    override fun lazyInit() {
    }

    /**
     * Page 1 is split into the rows the adapter shows by type; later pages are appended to the
     * 推荐贴贴 grid.
     */
    override fun showHomeRecommend(data: HomeRecommend) {
        // A missing recommendSticker counts as page 1.
        val page = data.recommendSticker?.page ?: 1
        if (page > 1) {
            // Later pages only extend the grid; the state view and the refresh header are left
            // alone.
            data.recommendSticker?.let { mAdapter.mRecommendStickerAdapter.addData(it.sticker) }
            return
        }
        stateView?.showContentView()
        view?.findViewById<SmartRefreshLayout>(R.id.refresh)?.finishRefresh()
        mMonthSubjects = data.month_subjects ?: emptyList()
        // Every row is a copy of the whole response that differs only in type. A response with
        // banner and latest stickers, one month subject, no topics, no painters and a
        // recommendSticker gives rows 1, 2 and 6.
        val rows = mutableListOf<HomeRecommend>()
        if (data.banner.isNotEmpty()) rows.add(data.copy(type = 1))
        if (data.latest_stickers.isNotEmpty()) rows.add(data.copy(type = 2))
        // Both month cards need a subject, so fewer than two subjects hides the row.
        if (mMonthSubjects.size >= 2) rows.add(data.copy(type = 3))
        if (!data.topic_subjects.isNullOrEmpty()) rows.add(data.copy(type = 4))
        if (!data.painters.isNullOrEmpty()) rows.add(data.copy(type = 5))
        if (data.recommendSticker != null) rows.add(data.copy(type = 6))
        mAdapter.setNewData(rows)
    }

    /**
     * The sticker is unlocked: the balance is the server's, and the lists showing it hear code 12.
     */
    override fun showBuyResult(goodsId: Int, result: BuyGoodsResult, pay_type: Int) {
        // Stores the server's balance; saveIntegral also posts code 10 for the candy displays.
        TokenStore.saveIntegral(result.integral)
        ToastUtil.showMessage("贴图解锁成功")
        BusHelper.postMessage(EventMessage(12, UnLockNotice(pay_type, goodsId, null)))
        // Page 1 is reloaded so the unlocked sticker no longer shows its lock.
        refreshData(false)
    }

    override fun loadFail(msg: String, page: Int) {
        // A failed page 1 replaces the list with the error view showing msg. A failed later page
        // only marks the footer as failed and lowers mPage.
        if (page == 1) {
            stateView?.run {
                showErrorView()
                getAdapter<ErrorState>(ViewType.ERROR).apply {
                    setMessage(msg)
                    show()
                }
            }
            view?.findViewById<SmartRefreshLayout>(R.id.refresh)?.finishRefresh()
        } else {
            mPage--
            mAdapter.loadMoreModule.loadMoreFail()
        }
    }

    override fun loadMoreComplete() {
        mAdapter.loadMoreModule.loadMoreComplete()
    }

    override fun loadMoreEnd() {
        mAdapter.loadMoreModule.loadMoreEnd()
    }

    /**
     * EventBus matches the EventMessage class and ignores its type argument. Each of these
     * handlers therefore receives every message, and the code alone selects the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuc(message: EventMessage<LoginInfo>) {
        if (message.code == 3) {
            refreshData(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginOut(message: EventMessage<Int>) {
        if (message.code == 4) {
            refreshData(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGameOut(eventMessage: EventMessage<GameUpdate>) {
        if (eventMessage.code == 8) {
            refreshData(false)
        }
    }
}
