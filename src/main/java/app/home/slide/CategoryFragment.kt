/*
 * Shows the stickers of one category in a paged, pull-to-refresh list and opens a sticker's detail
 * when it is tapped. The category id comes from the arguments bundle written by newInstance and is
 * read in initView before the first refreshData call. Requests go to the registered
 * CategoryPresenter, and the answers come back through the IView overrides. These overrides switch
 * between the loading, content and error states and drive the adapter's load-more module. mPage is
 * the shared page cursor: refreshData resets it to 1, loadMoreData advances it, and loadFail moves
 * it back after a later page fails.
 */
package app.home.slide

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valmevik.box.corelibrary.bean.GameUpdate
import com.valmevik.box.corelibrary.bean.LoginInfo
import com.valmevik.box.corelibrary.bean.Sticker
import app.events.EventMessage
import app.common.CocosNavigator
import app.loading.ErrorState
import com.valmevik.home.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.dylanc.loadinghelper.ViewType
import home.adapter.CategoryListAdapter
import home.mvp.contract.CategoryContract
import home.mvp.presenter.CategoryPresenter
import mvp.base.kt.fragment.BaseMvpFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CategoryFragment : BaseMvpFragment<CategoryContract.IPresenter>(),
    CategoryContract.IView {


    /**
     * 显示分类的
     */
    private val mAdapter by lazy {
        CategoryListAdapter()
    }

    /**
     * Stays 0 when there is no arguments bundle or the key is absent, because getInt falls back to
     * 0.
     */
    var categoryId: Int = 0

    var mPage : Int = 1

    override fun getLayoutId(): Int = R.layout.home_fragment_category

    override fun registerPresenter(): Class<CategoryPresenter> =
        CategoryPresenter::class.java

    override fun isRegisterEventBus(): Boolean = true

    override fun initView(view: View) {
        super.initView(view)

        val bundle: Bundle? = arguments
        if (null != bundle) {
            categoryId = bundle.getInt(CATEGORY_ID_KEY, 0)
        }

        // Pull-to-refresh reloads without the full-screen loading view; its spinner is closed in
        // refreshResult or loadFail.
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
        refreshLayout.setOnRefreshListener {
            refreshData(false)
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            this.adapter = mAdapter
        }
        with(mAdapter) {
            loadMoreModule.setOnLoadMoreListener {
                loadMoreData()
            }
        }

        // Retrying from the state view reloads with the loading view shown.
        stateView?.setOnReloadListener {
            refreshData(true)
        }
        // position indexes the adapter's current data, so it matches the list as it stands after
        // the latest setNewData or addData.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val sticker = mAdapter.data[position]
            activity?.let {
                CocosNavigator.jumpToCocosDetail(it, childFragmentManager, sticker,"首页")
            }
        }

        // First load, with the loading view covering the still-empty list.
        refreshData(true)
    }

    override fun lazyInit() {

    }

    /**
     * Reloads page one through loadCategory, not loadStickers, and only optionally shows the
     * loading view.
     */
    private fun refreshData(showLoading: Boolean) {
        mPage = 1
        presenter?.loadCategory(categoryId)

        if (showLoading) {
            stateView?.showLoadingView()
        }
    }

    /**
     * Increments before requesting, so the presenter receives the next page number; for example,
     * from 1 it asks for page 2.
     */
    private fun loadMoreData() {
        mPage++
        presenter?.loadStickers(categoryId, mPage)
    }

    /**
     * 展示贴纸
     */
    override fun refreshResult(data: MutableList<Sticker>) {
        stateView?.showContentView()
        // Replaces the whole list, dropping any pages added by earlier load-more calls.
        mAdapter.setNewData(data)

        // view?. makes this do nothing when the fragment currently has no view.
        val refreshLayout = view?.findViewById<SmartRefreshLayout>(R.id.refresh)
        refreshLayout?.finishRefresh()
    }

    /**
     * 展示更多贴纸
     */
    override fun loadMoreData(data: MutableList<Sticker>) {
        // Only appends; the load-more module's state is set separately by loadMoreComplete or
        // loadMoreEnd.
        mAdapter.addData(data)
    }

    /**
     * 展示错误
     */
    override fun loadFail(msg: String, page: Int) {
        // 第一页失败显示错误页，其余为加载更多失败
        if (page == 1) {
            stateView?.let {
                it.showErrorView()
                // Puts the presenter's msg into the error layout of the state view.
                val errorLayout = it.getAdapter<ErrorState>(ViewType.ERROR)
                errorLayout.setMessage(msg)
                errorLayout.show()
            }
            val refreshLayout = view?.findViewById<SmartRefreshLayout>(R.id.refresh)
            refreshLayout?.finishRefresh()
        } else {
            // The failed page is asked for again by the next load-more.
            mPage--
            mAdapter.loadMoreModule.loadMoreFail()
        }
    }

    /**
     * 展示完成
     */
    override fun loadMoreComplete() {
        mAdapter.loadMoreModule.loadMoreComplete()
    }

    /**
     * 展示结束
     */
    override fun loadMoreEnd() {
        mAdapter.loadMoreModule.loadMoreEnd()
    }


    /**
     * 登录成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuc(message: EventMessage<LoginInfo>) {
        // Only messages with code 3 trigger a silent reload; other messages of this type are
        // ignored.
        if (message.code == 3) {
            refreshData(false)
        }
    }

    /**
     * 退出登录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginOut(message: EventMessage<Int>) {
        // Only code 4 reloads; other codes are ignored.
        if (message.code == 4) {
            refreshData(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGameOut(eventMessage: EventMessage<GameUpdate>) {
        // Only code 8 reloads; other codes are ignored.
        if (eventMessage.code == 8) {
            refreshData(false)
        }
    }

    companion object {
        const val CATEGORY_ID_KEY = "KEY_CATE_ID"

        /**
         * @param categoryID 分类ID
         */
        fun newInstance(categoryID : Int) : CategoryFragment {
            // The bundle written here is what initView reads back into categoryId.
            return CategoryFragment().apply {
                arguments = Bundle().apply {
                    putInt(CATEGORY_ID_KEY, categoryID)
                }
            }
        }
    }
}
