/*
 * A screen that lists subjects with load-more paging. initData asks the presenter for the first
 * page, and each load-more raises mPage and asks for the next. The presenter's answers feed the
 * adapter and its load-more state. mPage is the only paging state, so showSelections and loadFail
 * both read it to tell a first page from a later one.
 */
package home.mvp.view.act

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.route.navigation.RouteNavigator
import com.alibaba.android.arouter.facade.annotation.Route
import com.valmevik.home.R
import home.adapter.SelectionAdapter
import home.bean.Selection
import home.mvp.contract.SelectionContract
import home.mvp.presenter.SelectionPresenter
import mvp.ljb.kt.act.BaseMvpFragmentActivity

/**
 * The subjects of one kind (mSelectType: 1 monthly, 2 collections) under the title mTitle, paged;
 * a subject opens its detail page.
 */
@Route(path = "/home/selection_list")
class SelectionListActivity : BaseMvpFragmentActivity<SelectionContract.IPresenter>(), SelectionContract.IView {

    private val mAdapter by lazy { SelectionAdapter() }

    private var mSelectType = 1

    /**
     * Raised before each load-more request and lowered again when that request fails, so a retry
     * asks for the same page.
     */
    private var mPage = 1

    override fun registerPresenter(): Class<SelectionPresenter> = SelectionPresenter::class.java

    override fun getLayoutId(): Int = R.layout.home_act_selection_list

    override fun initView() {
        super.initView()
        // A missing extra falls back to 1, the same as the field's default.
        mSelectType = intent.getIntExtra("mSelectType", 1)
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("mTitle")
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            mPage++
            presenter?.loadSelections(mSelectType, mPage)
        }
        mAdapter.setOnItemChildClickListener { _, view, position ->
            val selection = mAdapter.data[position]
            // The clicked child view is cast to ImageView, so a click on a child of another type
            // throws here.
            RouteNavigator.openSeriesDetailTransition(this, view as ImageView, selection.id, 2, "精选列表")
        }
    }

    override fun initData() {
        super.initData()
        presenter?.loadSelections(mSelectType, mPage)
    }

    override fun showSelections(tab_id: Int, selections: MutableList<Selection>) {
        if (mPage == 1) mAdapter.setNewData(selections) else mAdapter.addData(selections)
    }

    override fun loadFail(msg: String, page: Int) {
        // A failed first page leaves mPage at 1 and the load-more state as it is.
        if (page > 1) {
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
}
