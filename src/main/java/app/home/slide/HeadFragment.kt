/*
 * Shows a paged list of stickers in a pull-to-refresh RecyclerView, with a state view for the
 * loading and error screens. initView wires refresh, load-more, reload and item clicks, then
 * starts the first refresh with the loading view shown. The presenter answers through
 * refreshResult, loadMoreData(data), loadMoreComplete, loadMoreEnd or loadFail. mPage is shared by
 * these paths: refreshData sets it to 1, each load-more raises it before the request, and a failed
 * later page lowers it again. EventBus messages with codes 3, 4 or 8 refresh the list without the
 * loading view.
 */
package app.home.slide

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
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dylanc.loadinghelper.ViewType
import home.adapter.HeadListAdapter
import home.mvp.contract.HeadContract
import home.mvp.presenter.HeadPresenter
import mvp.base.kt.fragment.BaseMvpFragment
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class HeadFragment : BaseMvpFragment<HeadContract.IPresenter>(), HeadContract.IView {
    private val mAdapter by lazy { HeadListAdapter() }
    /**
     * Page of the latest request; for example, after two load-mores it is 3, and a failure on page
     * 3 sets it back to 2.
     */
    var mPage = 1

    companion object {
        fun newInstance() = HeadFragment()
    }

    override fun registerPresenter(): Class<HeadPresenter> {
        return HeadPresenter::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.home_fragment_head
    }

    override fun initView(view: View) {
        super.initView(view)

        // Pull-to-refresh passes false so the list stays visible under the refresh header, which
        // refreshResult or loadFail later closes.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener(OnRefreshListener {
            refreshData(false)
        })
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = mAdapter
        mAdapter.loadMoreModule.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                loadMoreData()
            }
        })

        // The state view's reload action shows the loading view again; if stateView is null, no
        // reload is wired.
        stateView?.setOnReloadListener {
            refreshData(true)
        }

        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val sticker = mAdapter.data[position]
                // If the fragment has no activity, the tap is ignored.
                activity?.let {
                    CocosNavigator.jumpToCocosDetail(it, childFragmentManager, sticker, "首页")
                }
            }
        })

        // The first load shows the loading view until the presenter answers.
        refreshData(true)
    }

    /**
     * 展示刷新得到的静态彩蛋
     *
     * @param data 数据
     */
    override fun refreshResult(data: MutableList<Sticker>) {
        stateView?.showContentView()
        // setNewData replaces every earlier page, matching mPage being reset to 1.
        mAdapter.setNewData(data)
        view?.findViewById<SmartRefreshLayout>(R.id.refresh)?.finishRefresh()
    }

    override fun loadMoreData(data: MutableList<Sticker>) {
        mAdapter.addData(data)
    }

    /**
     * 加载下一页静态彩蛋
     */
    private fun loadMoreData() {
        // The counter is raised before the request, so from page 1 the presenter is asked for page
        // 2.
        mPage += 1
        presenter?.loadStickers(mPage)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 刷新数据
     *
     * @param showLoading 加载时是否展示加载状态
     */
    private fun refreshData(showLoading: Boolean) {
        // Resetting here means the next load-more after a refresh asks for page 2.
        mPage = 1
        presenter?.refresh()
        if (showLoading) {
            stateView?.showLoadingView()
        }
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuc(message: EventMessage<LoginInfo>) {
        // EventBus delivers on the main thread, so the refresh may touch views; messages with any
        // other code are ignored.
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


    override fun loadFail(msg: String, page: Int) {
        // A page 1 failure has no list to keep, so the message is shown in the state view; later
        // pages keep the loaded items and report through the load-more module instead.
        if (page == 1) {
            stateView?.apply {
                showErrorView()
                getAdapter<ErrorState>(ViewType.ERROR).also {
                    it.setMessage(msg)
                    it.show()
                }
            }
            view?.findViewById<SmartRefreshLayout>(R.id.refresh)?.finishRefresh()
        } else {
            // The failed page is asked for again by the next load-more.
            mPage--
            mAdapter.loadMoreModule.loadMoreFail()
        }
    }

    override fun lazyInit() {
    }

    override fun loadMoreComplete() {
        // loadMoreComplete lets the list ask for another page, while loadMoreEnd stops further
        // load-more requests.
        mAdapter.loadMoreModule.loadMoreComplete()
    }

    override fun loadMoreEnd() {
        mAdapter.loadMoreModule.loadMoreEnd()
    }
}
