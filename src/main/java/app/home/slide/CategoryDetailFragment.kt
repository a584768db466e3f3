/*
 * Shows a two-column grid of stickers for the category id read from the fragment arguments, with
 * pull-to-refresh, load-more paging and a retry action on the state view. initView wires these
 * listeners, adds the optional header and the footer, and then makes the first request. The `page`
 * field is shared by refreshData, loadMore and loadFail, and the presenter reports back through
 * categoryDetail, loadFail, loadMoreComplete and loadMoreEnd. Event bus messages on the main
 * thread update one item's progress, redraw the header text, or reload the list.
 */
package app.home.slide

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.valmevik.box.corelibrary.bean.BuyGoodsResult
import com.valmevik.box.corelibrary.bean.GameUpdate
import com.valmevik.box.corelibrary.bean.Sticker
import com.valmevik.box.corelibrary.bean.UnLockNotice
import app.cache.TokenStore
import app.common.CocosNavigator
import app.common.ToastUtil
import app.events.EventMessage
import app.loading.ErrorState
import app.route.navigation.RouteNavigator
import com.valmevik.box.corelibrary.widget.decoration.GridDecorationBuilder
import com.valmevik.home.R
import com.umeng.socialize.UMShareAPI
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.Utils
import com.dylanc.loadinghelper.ViewType
import home.adapter.CategoryDetailAdapter
import home.mvp.contract.CategoryDetailContract
import home.presenter.CategoryDetailPresenter
import kotlinx.android.synthetic.main.home_fragment_category_detail.*
import mvp.base.kt.fragment.BaseMvpFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CategoryDetailFragment : BaseMvpFragment<CategoryDetailContract.IPresenter>(),
    CategoryDetailContract.IView, View.OnClickListener {
    /**
     * 标记Fragment对于用户是否可见
     */

    private var mHasResume = false

    /**
     * Stays 0 when no arguments are set, and that value takes the `else` branch of every category
     * switch.
     */
    var categoryId = 0 //父类id
    /**
     * This is the last page requested. loadMore raises it before asking, and loadFail lowers it
     * again when a later page fails.
     */
    var page = 1 //多少页
    private val mAdapter by lazy { CategoryDetailAdapter() }


    private var mVipTips: TextView? = null // 会员

    override fun lazyInit() {
    }

    override fun isRegisterEventBus(): Boolean = true
    override fun onPause() {
        super.onPause()
        mHasResume = false
    }

    override fun onResume() {
        super.onResume()
        mHasResume = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGameOut(eventMessage: EventMessage<GameUpdate>) {
        // 游戏进度更新
        if (eventMessage.code == 8) {
            // If several items share the id, all of them are updated, but only the last matching
            // index is redrawn.
            eventMessage.data?.let {
                var position = -1
                mAdapter.data.forEachIndexed { index, sticker ->
                    if (sticker.id == it.id) {
                        sticker.parts = it.progress
                        sticker.need_power = 2

                        position = index
                    }
                }
                if (position >= 0) {
                    // Adapter positions count header views, so a data index must be shifted. For
                    // example, with the category -2 header present, index 3 becomes position 4.
                    mAdapter.notifyItemChanged(position + mAdapter.headerLayoutCount)
                }
            }
        } else if (eventMessage.code == 17) {
            // 会员状态变化
            setVipTips()
        }
    }

    companion object {
        const val CATE_ID_KEY = "KEY_CATE_ID"

        /**
         * Use this instead of the constructor so that onCreate can read the category id back from
         * the arguments bundle.
         */
        fun newInstance(cateId: Int): CategoryDetailFragment {
            return CategoryDetailFragment().apply {
                val bundle = Bundle().apply {
                    putInt(CATE_ID_KEY, cateId)
                }
                arguments = bundle
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            categoryId = it.getInt(CATE_ID_KEY, 0)
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.home_fragment_category_detail
    }

    override fun registerPresenter(): Class<CategoryDetailPresenter> {
        return CategoryDetailPresenter::class.java
    }

    override fun initView(view: View) {
        super.initView(view)

        setRetry()// 重试
        setRefresh() //刷新
        initRecycler() //列表
        initLoadMore() //更多
        setHeader() //头部以及底部
        setFooter()

        refreshData(showLoading = true) // 第一次加载数据

    }


    private fun setRetry() {
        stateView?.setOnReloadListener {
            refreshData(showLoading = true) // 重试加载
        }
    }

    private fun setRefresh() {
        refresh.setOnRefreshListener {
            refreshData(showLoading = false)
        }
    }

    private fun initRecycler() {
        recyclerView.layoutManager = GridLayoutManager(activity, 2)
        recyclerView.adapter = mAdapter

        // 自定义分割线
        val builder = GridDecorationBuilder(Utils.getApp())
            .setColor(R.color.white_color)
            .setSize(SizeUtils.dp2px(15f))
            .setMargin(SizeUtils.dp2px(20f), SizeUtils.dp2px(20f))
        // Only category -2 draws a divider after the last row.
        if (categoryId == -2) {
            builder.setLastDividerVisible(true)
        }
        recyclerView.addItemDecoration(builder.build())

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mAdapter.data[position]
            //点击单个
            activity?.let {
                CocosNavigator.jumpToCocosDetail(it, childFragmentManager, item, "首页")
            }
        }
    }

    /**
     * This must be set on the adapter's load-more module before data arrives, so that scrolling to
     * the end calls loadMore.
     */
    private fun initLoadMore() {
        mAdapter.loadMoreModule.setOnLoadMoreListener { loadMore() }
    }

    //加载更多
    fun loadMore() {
        // The page is raised before the request. For example, page 1 becomes 2 and page 2 is
        // requested. If that request fails, loadFail takes it back to 1.
        page++
        when (categoryId) {
            -2 -> {
                presenter?.loadStickers(page) //会员贴图加载
            }
            -1 -> {
                presenter?.loadMore(page)//全部分类下的贴图
            }
            else -> {
                //分类列表
                presenter?.loadStickersPage(categoryId, page)
            }
        }
    }


    private fun setHeader() {
        // Only category -2 gets a header, so mVipTips stays null for every other category.
        if (categoryId == -2) {
            val header = layoutInflater.inflate(
                R.layout.home_vip_tab_header,
                recyclerView,
                false
            )
            mVipTips = header.findViewById(R.id.tv_tips)
            setVipTips()
            mAdapter.addHeaderView(header)

            header.setOnClickListener {
                // 跳转到会员页信息
                RouteNavigator.openVipPage(childFragmentManager, "首页")
            }
        }

    }

    /**
     * When there is no header, mVipTips is null, and the safe calls make this do nothing. That is
     * why the event handler can call it for every category.
     */
    private fun setVipTips() {
        val textView = mVipTips
        if (TokenStore.instance.isVip()) {
            //是 vip
            textView?.text = "这片鱼塘已被『塘主』承包了~"
        } else {
            textView?.text = "抱歉！这片鱼塘，被会员承包了~"
        }
    }

    /**
     * The footer is added for every category, after any header has been set up.
     */
    private fun setFooter() {
        val footer =
            layoutInflater.inflate(
                R.layout.home_item_series_detail_footer,
                recyclerView,
                false
            )
        mAdapter.addFooterView(footer)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The activity result is passed on to the share SDK so it can finish its own flows.
        UMShareAPI.get(Utils.getApp()).onActivityResult(requestCode, resultCode, data)
    }


    /**
     * Restarts from page 1 with the same category switch as loadMore. The full-screen loading view
     * is shown only when asked for: true for the first load and retry, false for pull-to-refresh
     * and unlock events.
     */
    fun refreshData(showLoading: Boolean) {
        page = 1
        if (showLoading) {
            stateView?.showLoadingView()
        }
        when (categoryId) {
            -2 -> {
                presenter?.loadStickers(page) //会员贴图加载
            }
            -1 -> {
                presenter?.loadMore(page)//全部分类下的贴图
            }
            else -> {
                //分类列表
                presenter?.loadStickersPage(categoryId, page)
            }
        }
    }

    override fun loadFail(msg: String, page: Int) {
        super.loadFail(msg, page)
        // A later page keeps the list; the failed page is asked for again by the next load-more.
        if (page > 1) {
            // Example: page 3 fails, so page goes back to 2, and the next load-more asks for 3
            // again.
            this.page--
            mAdapter.loadMoreModule.loadMoreFail()
            return
        }
        // A failed first page replaces the list with the error view showing the message and stops
        // any running pull-to-refresh.
        stateView?.run {
            showErrorView()
            getAdapter<ErrorState>(ViewType.ERROR).apply {
                setMessage(msg)
                show()
            }
        }
        refresh?.finishRefresh()
    }


    /**
     * Page 1 replaces the adapter data and ends the refresh spinner. Any later page is appended to
     * the end.
     */
    override fun categoryDetail(data: MutableList<Sticker>, page: Int) {
        stateView?.showContentView()
        if (page == 1) {
            refresh.finishRefresh()
            mAdapter.setNewData(data)
        } else {
            mAdapter.addData(data)
        }
    }

    override fun useCandyBuyResult(id: Int, data: BuyGoodsResult, goodsType: Int) {
        //do nothing

    }

    override fun loadMoreComplete() {
        super.loadMoreComplete()
        mAdapter.loadMoreModule.loadMoreComplete()
    }

    override fun loadMoreEnd() {
        super.loadMoreEnd()
        // Tells the load-more module there are no more pages, so it stops calling loadMore.
        mAdapter.loadMoreModule.loadMoreEnd(true)
    }

    //解锁成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun unLockSuc(message: EventMessage<UnLockNotice>) {
        if (message.code == 12) {
            // 解锁成功通知
            message.data?.let {
                // Only unlocks with goodsType 2 reload the list. The reload is silent and starts
                // again from page 1.
                if (it.goodsType == 2) {
                    ToastUtil.showMessage("贴图解锁成功")
                    refreshData(showLoading = false)
                }
            }
        }
    }

    override fun onClick(view: View) {

    }
}
