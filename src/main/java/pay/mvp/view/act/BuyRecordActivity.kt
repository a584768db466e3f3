/*
 * Lists purchase records page by page. initData asks the presenter for page 1, and the adapter's
 * load-more listener asks for the page after mPage. showBuyRecords stores the page it received and
 * replaces the list for page 1 or appends to it otherwise. The load-more callbacks pass the
 * presenter's verdict on to the adapter's load-more module.
 */
package pay.mvp.view.act

import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.pay.module.R
import mvp.ljb.kt.act.BaseMvpFragmentActivity
import pay.adapter.BuyRecordAdapter
import pay.bean.BuyRecordResult
import pay.mvp.contract.PayRecordContract
import pay.mvp.presenter.PayRecordPresenter

/**
 * 购买记录: the user's purchases, page by page; reaching the end loads the next page.
 */
@Route(path = "/pay/buy_record")
class BuyRecordActivity : BaseMvpFragmentActivity<PayRecordContract.IPresenter>(), PayRecordContract.IView {

    private val mAdapter by lazy { BuyRecordAdapter() }
    /**
     * The last page shown. It advances only when a page arrives, so after a failed request the
     * next load-more asks for the same page again.
     */
    private var mPage = 1

    override fun getLayoutId(): Int = R.layout.pay_act_buy_record

    override fun registerPresenter(): Class<PayRecordPresenter> = PayRecordPresenter::class.java

    override fun initView() {
        super.initView()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            // For example, with page 2 shown this requests page 3; mPage becomes 3 only once
            // showBuyRecords receives it.
            presenter?.getBuyRecordList(mPage + 1)
        }
    }

    override fun initData() {
        super.initData()
        presenter?.getBuyRecordList(mPage)
    }

    override fun showBuyRecords(bean: BuyRecordResult, page: Int) {
        mPage = page
        if (page == 1) mAdapter.setList(bean.list) else mAdapter.addData(bean.list)
    }

    override fun loadMoreComplete() {
        mAdapter.loadMoreModule.loadMoreComplete()
    }

    override fun loadMoreEnd() {
        mAdapter.loadMoreModule.loadMoreEnd()
    }
}
