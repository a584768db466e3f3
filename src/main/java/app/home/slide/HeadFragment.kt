package app.home.slide

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valmevik.box.corelibrary.bean.GameUpdate
import com.valmevik.box.corelibrary.bean.LoginInfo
import com.valmevik.box.corelibrary.bean.Sticker
import app.events.EventMessage
import app.common.CocosNavigator
import com.valmevik.box.corelibrary.widget.LoadingView
import com.valmevik.home.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import f.k.a.c.a.b0.g_2
import f.k.a.c.a.b0.k_2
import f.k.a.c.a.f_2
import f.m.a.c_2
import home.adapter.HeadListAdapter
import home.mvp.contract.HeadContract
import home.mvp.presenter.HeadPresenter
import mvp.ljb.kt.fragment.BaseMvpFragment
import org.greenrobot.eventbus.ThreadMode
import w.b.a.m_2

class HeadFragment : BaseMvpFragment<HeadContract.IPresenter>(), HeadContract.IView {
    private val mAdapter by lazy { HeadListAdapter() }
    /**
     * Page of the last request. refreshData resets it to 1 and loadMoreData raises it before
     * asking, so loadFail can tell a first-page failure from a later one.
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

        // Pull-to-refresh reloads without the loading state, since the list is already on screen.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).a(f.d0.a.a.a.d.g_2 {
            refreshData(false)
        })
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = mAdapter
        mAdapter.v().setOnLoadMoreListener(object : k_2 {
            override fun a() {
                loadMoreData()
            }
        })

        // Retrying from the state view shows the loading state again.
        stateView?.a {
            refreshData(true)
        }

        mAdapter.setOnItemClickListener(object : g_2 {
            override fun a(adapter: f_2<*, *>, view: View, position: Int) {
                // position indexes the adapter's data list, whose items are Sticker.
                val sticker = mAdapter.f()[position] as Sticker
                activity?.let {
                    CocosNavigator.jumpToCocosDetail(it, childFragmentManager, sticker, "首页")
                }
            }
        })

        refreshData(true)
    }

    /**
     * 展示刷新得到的静态彩蛋
     *
     * @param data 数据
     */
    override fun refreshResult(data: MutableList<Sticker>) {
        stateView?.b()
        mAdapter.d(data)
        view?.findViewById<SmartRefreshLayout>(R.id.refresh)?.j()
    }

    override fun loadMoreData(data: MutableList<Sticker>) {
        mAdapter.a(data)
    }

    /**
     * 加载下一页静态彩蛋
     */
    private fun loadMoreData() {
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
        // Reset before refreshing so the next load-more asks for page 2.
        mPage = 1
        presenter?.refresh()
        if (showLoading) {
            stateView?.e()
        }
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    @m_2(threadMode = ThreadMode.MAIN)
    fun onLoginSuc(message: EventMessage<LoginInfo>) {
        // Only code 3 refreshes; other messages of this type are ignored.
        if (message.code == 3) {
            refreshData(false)
        }
    }

    @m_2(threadMode = ThreadMode.MAIN)
    fun onLoginOut(message: EventMessage<Int>) {
        // Only code 4 refreshes.
        if (message.code == 4) {
            refreshData(false)
        }
    }

    @m_2(threadMode = ThreadMode.MAIN)
    fun onGameOut(eventMessage: EventMessage<GameUpdate>) {
        // Only code 8 refreshes.
        if (eventMessage.code == 8) {
            refreshData(false)
        }
    }


    override fun loadFail(msg: String, page: Int) {
        // A page 1 failure has no list to keep, so the message is shown in the state view; later
        // pages keep the loaded items and report through mAdapter.v() instead.
        if (page == 1) {
            stateView?.apply {
                d()
                (a(c_2.ERROR) as LoadingView).also {
                    it.setErrorMessage(msg)
                    it.showError()
                }
            }
            view?.findViewById<SmartRefreshLayout>(R.id.refresh)?.j()
        } else mAdapter.v().o()
    }

    override fun lazyInit() {
    }

    override fun loadMoreComplete() {
        mAdapter.v().a()
    }

    override fun loadMoreEnd() {
        mAdapter.v().m()
    }
}
