/*
 * A screen that shows one series. initView colours the root from the intent and wires the back and
 * item clicks. initData asks the presenter for the card by id, and showSerialCard fills in the
 * title and the sticker list.
 */
package home.mvp.view.act

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.CocosNavigator
import app.route.navigation.SeriesKeys
import com.alibaba.android.arouter.facade.annotation.Route
import com.valmevik.box.corelibrary.bean.SerialCard
import com.valmevik.box.corelibrary.utils.parseColor
import com.valmevik.home.R
import home.adapter.StickerListAdapter
import home.mvp.contract.SeriesListContract
import home.presenter.SeriesListPresenter
import mvp.ljb.kt.act.BaseMvpFragmentActivity

/**
 * The stickers of one series (KEY_SERIES_ID) on the series' colour (KEY_COLOR); a sticker opens
 * its game.
 */
@Route(path = "/home/series_list")
class SeriesListActivity : BaseMvpFragmentActivity<SeriesListContract.IPresenter>(), SeriesListContract.IView {

    private val mAdapter by lazy { StickerListAdapter() }

    override fun registerPresenter(): Class<SeriesListPresenter> = SeriesListPresenter::class.java

    override fun getLayoutId(): Int = R.layout.home_act_series_list

    override fun initView() {
        super.initView()
        // A missing or empty colour string keeps the layout's own background.
        intent.getStringExtra(SeriesKeys.COLOR_KEY)?.takeIf { it.isNotEmpty() }?.let {
            findViewById<View>(R.id.ll_root).setBackgroundColor(it.parseColor())
        }
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        // Each tap hands the sticker at that position to CocosNavigator, along with this screen's
        // source label.
        mAdapter.setOnItemClickListener { _, _, position ->
            CocosNavigator.jumpToCocosDetail(this, supportFragmentManager, mAdapter.data[position], "主题列表")
        }
    }

    override fun initData() {
        super.initData()
        // A missing id extra sends 0 to the presenter.
        presenter?.loadSerialCard(intent.getIntExtra(SeriesKeys.SERIES_ID_KEY, 0))
    }

    override fun showSerialCard(card: SerialCard) {
        findViewById<TextView>(R.id.tv_title).text = card.name
        // The list is replaced, not appended, because the whole series arrives in one card. Null
        // stickers pass null to setNewData.
        mAdapter.setNewData(card.stickers?.toMutableList())
    }
}
