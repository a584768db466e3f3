/*
 * Pages the series cards. refreshData resets mPage and calls presenter.refresh. The presenter
 * answers page 1 with showSerialCards and later pages with showMoreSerialCards. loadFail lowers
 * mPage for a failed later page. Login, logout, game progress and unlock events all reload page 1
 * without the loading view.
 */
package app.home.slide

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.events.EventMessage
import app.loading.ErrorState
import app.route.navigation.RouteNavigator
import com.dylanc.loadinghelper.ViewType
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valmevik.box.corelibrary.bean.GameUpdate
import com.valmevik.box.corelibrary.bean.LoginInfo
import com.valmevik.box.corelibrary.bean.SerialCard
import com.valmevik.box.corelibrary.bean.UnLockNotice
import com.valmevik.home.R
import home.adapter.SerialCardAdapter
import home.mvp.contract.SeriesContract
import home.mvp.presenter.SeriesPresenter
import mvp.base.kt.fragment.BaseMvpFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 主题: the themes (series cards) with how many of their stickers are done; a card opens its
 * detail.
 */
class ThemeFragment : BaseMvpFragment<SeriesContract.IPresenter>(), SeriesContract.IView {

    companion object {
        fun newInstance() = ThemeFragment()
    }

    private val mAdapter by lazy { SerialCardAdapter() }

    /**
     * The last page requested: load more raises it before asking, a failed later page lowers it
     * again, and refreshData sets it back to 1.
     */
    var mPage = 1

    override fun registerPresenter(): Class<SeriesPresenter> = SeriesPresenter::class.java

    override fun getLayoutId(): Int = R.layout.home_fragment_theme

    override fun isRegisterEventBus(): Boolean = true

    override fun initView(view: View) {
        super.initView(view)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener {
            refreshData(false)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            // Load more passes the page number explicitly, while refreshData calls refresh() and
            // leaves page 1 to the presenter.
            mPage++
            presenter?.loadSerialCards(mPage)
        }
        // Retry on the error view brings the loading view back, since the content is hidden at
        // that point.
        stateView?.setOnReloadListener {
            refreshData(true)
        }
        // The card's ivImg is the shared element. Cards open a series detail with type 1, as the
        // painter cards of 推荐 do.
        mAdapter.setOnItemClickListener { _, itemView, position ->
            val card = mAdapter.data[position]
            activity?.let {
                RouteNavigator.openSeriesDetailTransition(it, itemView.findViewById<ImageView>(R.id.ivImg), card.id, 1, "首页")
            }
        }
        refreshData(true)
    }

    private fun refreshData(showLoading: Boolean) {
        mPage = 1
        presenter?.refresh()
        if (showLoading) {
            stateView?.showLoadingView()
        }
    }

    override fun lazyInit() {
    }

    /**
     * Replaces the whole list, so a refresh drops the later pages already loaded.
     */
    override fun showSerialCards(cards: MutableList<SerialCard>) {
        stateView?.showContentView()
        mAdapter.setNewData(cards)
        view?.findViewById<SmartRefreshLayout>(R.id.refresh)?.finishRefresh()
    }

    override fun showMoreSerialCards(cards: MutableList<SerialCard>) {
        // Only appends the cards; the footer state comes separately through loadMoreComplete or
        // loadMoreEnd.
        mAdapter.addData(cards)
    }

    override fun loadFail(msg: String, page: Int) {
        // A failed page 1 replaces the list with the error view showing msg. A failed later page
        // only marks the footer as failed and lowers mPage, so the next load more asks for the
        // same page again.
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
     * EventBus matches the EventMessage class and ignores its type argument, so each handler here
     * sees every message and checks its own code.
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

    /**
     * Game progress (8) and an unlocked theme (12) change the cards' progress and locks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGameOut(eventMessage: EventMessage<GameUpdate>) {
        if (eventMessage.code == 8) {
            refreshData(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun unLockSuc(message: EventMessage<UnLockNotice>) {
        // Any code-12 unlock reloads the cards, including a sticker bought with candy on 推荐.
        if (message.code == 12) {
            refreshData(false)
        }
    }
}
