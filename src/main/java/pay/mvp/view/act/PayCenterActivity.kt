/*
 * Shows the pay-center goods grouped into shelves. initData fetches them through the presenter.
 * showPayCenter then splits the flat list by goods type into a candy shelf and a bulbs shelf for
 * the adapter. Tapping a goods opens the pay dialog through RouteNavigator, passing the goods id.
 */
package pay.mvp.view.act

import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.route.navigation.RouteNavigator
import com.alibaba.android.arouter.facade.annotation.Route
import com.pay.module.R
import com.valmevik.box.corelibrary.bean.BuyGoodsInfo
import mvp.ljb.kt.act.BaseMvpFragmentActivity
import pay.adapter.PayCenterAdapter
import pay.bean.PayCenterBean
import pay.bean.PayCenterResult
import pay.mvp.contract.PayCenterContract
import pay.mvp.presenter.PayCenterPresenter

/**
 * 充值中心: the money goods on two shelves, candy (goods type 10) in the candy shop (1) and bulbs
 * (goods type 3) under 小灯泡 (2). A tap opens the pay dialog for that goods.
 */
@Route(path = "/pay/pay_center")
class PayCenterActivity : BaseMvpFragmentActivity<PayCenterContract.IPresenter>(), PayCenterContract.IView {

    private val mAdapter by lazy { PayCenterAdapter() }

    override fun getLayoutId(): Int = R.layout.pay_act_pay_center

    override fun registerPresenter(): Class<PayCenterPresenter> = PayCenterPresenter::class.java

    override fun initView() {
        super.initView()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter.setItemClickListener(object : PayCenterAdapter.OnItemClickListener {
            override fun onItemClick(info: BuyGoodsInfo) {
                // The dialog is hosted by this activity's supportFragmentManager.
                RouteNavigator.showPayDialog(supportFragmentManager, info.id)
            }
        })
        recyclerView.adapter = mAdapter
    }

    override fun initData() {
        super.initData()
        presenter?.fetchPayCenter()
    }

    override fun showPayCenter(result: PayCenterResult) {
        val shelves = mutableListOf<PayCenterBean>()
        // Goods of any type other than 10 or 3 go on neither shelf, so they never show.
        val candy = result.list.filter { it.type == 10 }
        val bulbs = result.list.filter { it.type == 3 }
        // An empty group adds no shelf. With only bulbs, the list is a single shelf of type 2.
        // When both groups have goods, the candy shelf always comes first.
        if (candy.isNotEmpty()) shelves.add(PayCenterBean(1, candy.toMutableList()))
        if (bulbs.isNotEmpty()) shelves.add(PayCenterBean(2, bulbs.toMutableList()))
        mAdapter.setList(shelves)
    }
}
