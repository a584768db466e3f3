/*
 * Shows stickers for one status in a two-column staggered grid, loading them page by page through
 * the presenter. The status comes from the arguments, is read in initView and is then used for the
 * adapter, every page request and the empty-view text. mPage tracks the last page requested. The
 * view callbacks replace the list on page 1, append on later pages, and settle the adapter's
 * load-more state. An EventBus message with code 8 reloads from page 1.
 */
package app.mine.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.events.EventMessage
import app.common.CocosNavigator
import com.valmevik.box.corelibrary.bean.GameUpdate
import com.valmevik.box.corelibrary.bean.Sticker
import com.valmevik.mine.R
import kotlinx.android.synthetic.main.mine_fragment_sticker.*
import mine.adapter.StickerAdapter
import mine.contract.StickerContract
import mine.mvp.presenter.StickerPresenter
import mvp.base.kt.fragment.BaseMvpFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StickerFragment : BaseMvpFragment<StickerContract.IPresenter>(), StickerContract.IView {

    companion object {

        /**
         * Stores status in the arguments under KEY_STATUS_NAME, where initView reads it back; any
         * int is accepted.
         */
        fun newInstance(status: Int): StickerFragment {
            return StickerFragment().apply {
                val bundle = Bundle()
                bundle.putInt(KEY_STATUS_NAME, status)
                arguments = bundle
            }
        }

        const val KEY_STATUS_NAME = "KEY_STATUS"

        const val STATUS_ONGOING = 1

        const val STATUS_COMPLETE = 2

    }

    /**
     * Built on first access, which must come after mStatus is read from arguments in initView; an
     * earlier access would fix the adapter to STATUS_ONGOING.
     */
    private val mAdapter by lazy { StickerAdapter(mStatus) }

    /**
     * Reset to 1 by loadFirstPage, raised before each load-more request, and lowered again when a
     * load fails.
     */
    private var mPage: Int = 1
    /**
     * Kept only when there are no arguments; if arguments exist without the key, Bundle.getInt
     * returns 0 instead.
     */
    private var mStatus = STATUS_ONGOING

    override fun registerPresenter(): Class<StickerPresenter> = StickerPresenter::class.java

    override fun getLayoutId(): Int = R.layout.mine_fragment_sticker

    override fun isRegisterEventBus(): Boolean = true

    override fun initView(view: View) {
        super.initView(view)
        // Must run before mAdapter is first touched below, so the lazy adapter gets the real
        // status.
        arguments?.let {
            mStatus = it.getInt(KEY_STATUS_NAME)
        }
        recyclerView.adapter = mAdapter
        recyclerView.layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        mAdapter.loadMoreModule.setOnLoadMoreListener { loadNextPage() }
        // The position indexes mAdapter.data directly.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            activity?.let { activity ->
                CocosNavigator.jumpToCocosDetail(activity, childFragmentManager, mAdapter.data[position], "我的")
            }
        }
        // Loading starts on each view creation rather than through lazyInit, so a recreated view
        // reloads page 1.
        loadFirstPage()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGameOut(eventMessage: EventMessage<GameUpdate>) {
        // Only code 8 triggers a reload; every other code is ignored.
        when (eventMessage.code) {
            8 -> {
                loadFirstPage()
            }
        }
    }

    private fun loadNextPage() {
        // Pre-increment: with mPage at 1 this requests page 2 and leaves mPage at 2.
        presenter?.loadStickers(++mPage, mStatus)
    }

    private fun loadFirstPage() {
        mPage = 1
        // mPage is reset even when presenter is null and nothing is requested.
        presenter?.loadStickers(mPage, mStatus)
    }

    /**
     * The page passed back, not mPage, decides between replacing and appending.
     */
    override fun showStickers(data: List<Sticker>, page: Int) {
        if (page == 1) {
            mAdapter.setNewInstance(data.toMutableList())
        } else {
            mAdapter.addData(data)
        }
    }

    override fun showEmpty() {
        setEmptyView()
    }

    /**
     * Left empty because initView already starts the first load.
     */
    override fun lazyInit() {
    }

    override fun loadMoreComplete() {
        super.loadMoreComplete()
        // Clears the adapter's loading state so the next scroll to the end can request another
        // page.
        mAdapter.loadMoreModule.loadMoreComplete()
    }

    override fun loadMoreEnd() {
        super.loadMoreEnd()
        mAdapter?.loadMoreModule?.loadMoreEnd(true)
    }

    /**
     * Example: page 3 fails, so mPage goes 3 to 2 and the next load-more asks for 3. A failed page
     * 1 leaves mPage at 0, and the retried page 1 then replaces the list.
     */
    override fun loadFail(msg: String, page: Int) {
        super.loadFail(msg, page)
        // The failed page is asked for again by the next load-more.
        mPage--
        mAdapter.loadMoreModule.loadMoreFail()
    }

    private fun setEmptyView() {
        // Drops any earlier empty view so repeated calls do not reuse a stale one.
        mAdapter.removeEmptyView()
        val emptyView = layoutInflater.inflate(R.layout.mine_empty_view, null, false)
        val tvTips = emptyView.findViewById<TextView>(R.id.tvTips)
        // One tip for STATUS_ONGOING; any other status, including STATUS_COMPLETE, gets the other.
        if (mStatus == STATUS_ONGOING) {
            tvTips.text = "画廊空空如也..赶紧开动起来吧~"
        } else {
            tvTips.text = "还没有完美的作品呢，要加油哦~"
        }
        // The list is cleared first so the empty view is what the adapter shows.
        mAdapter.setNewInstance(arrayListOf())
        mAdapter.setEmptyView(emptyView)
    }

}
