/*
 * Shows a bottom-anchored dialog listing candy goods in a three-column grid and the user's current
 * candy count, and opens a payment dialog for the tapped item. The companion sizes the dialog from
 * the cached goods list before showing it. convertView fills the grid from the cache straight away
 * when one exists, and always requests a fresh list through PayDao to update that cache. An
 * event-bus subscription refreshes the count label while the dialog is alive. Request
 * subscriptions are collected in mDisposable and released in onDestroy.
 */
package pay.dialog

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.PayDao
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.Utils
import com.valmevik.box.corelibrary.cache.GoodsCache
import app.cache.TokenStore
import app.events.BusHelper
import app.events.EventMessage
import app.net.dao.ErrorHandleSubscriber
import com.valmevik.box.corelibrary.nicedialog.BaseNiceDialog
import com.valmevik.box.corelibrary.nicedialog.ViewHolder
import app.route.navigation.RouteNavigator
import com.valmevik.box.corelibrary.utils.screenHeight
import com.valmevik.box.corelibrary.widget.decoration.GridDecorationBuilder
import com.pay.module.R
import com.umeng.socialize.UMShareAPI
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pay.adapter.BuyCandyAdapter
import pay.bean.PayCenterResult

/**
 * 购买糖果
 */
class BuyCandyDialogFragment : BaseNiceDialog() {

    companion object {

        const val FROM_KEY = "KEY_FROM"

        /**
         * Height is computed in px from screenHeight and then converted with px2dp. For example,
         * on a 2000 px screen, a null list or three or fewer items gives 800 px (0.4), and four or
         * more gives 1340 px (0.67).
         */
        fun show(fragmentManager: FragmentManager, from: String) {
            val goodsList = GoodsCache.get()
            val defaultHeight = SizeUtils.px2dp(screenHeight() * 0.4f)
            // 商品超过 3 个时使用更高的弹窗
            val height =
                if (goodsList == null || goodsList.size <= 3) defaultHeight else SizeUtils.px2dp(screenHeight() * 0.67f)
            newInstance(from).setWidth(ViewGroup.LayoutParams.MATCH_PARENT).setHeight(height).setShowBottom(true)
                .show(fragmentManager)
        }

        /**
         * Storing from in the arguments Bundle lets Android restore it if the fragment is
         * recreated. onCreate reads it back into mFrom.
         */
        private fun newInstance(from: String): BuyCandyDialogFragment {
            val args = Bundle()
            args.putString(FROM_KEY, from)
            val fragment = BuyCandyDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var mTvCurrentCandy: TextView? = null
    private var mFrom = ""
    /**
     * Holds every request subscription added in getCandyList, so onDestroy can cancel requests
     * still in flight.
     */
    private var mDisposable = CompositeDisposable()
    private val mManager: GridLayoutManager by lazy { GridLayoutManager(Utils.getApp(), 3) }
    private val mAdapter: BuyCandyAdapter by lazy { BuyCandyAdapter() }

    override fun intLayoutId(): Int = R.layout.pay_dialog_buy_candy

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards activity results to UMShareAPI so its callbacks receive results delivered to
        // this fragment.
        UMShareAPI.get(Utils.getApp()).onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mFrom = it.getString(FROM_KEY, "")
        }
        // Registration here is paired with unregister in onDestroy, so events are received for the
        // whole fragment lifetime.
        BusHelper.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!mDisposable.isDisposed) {
            mDisposable.dispose()
        }
        BusHelper.unregister(this)
    }

    /**
     * 刷新当前糖果数量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBuyCandySuc(message: EventMessage<Int>) {
        // Only code 11 with data equal to 10 triggers a refresh. Any other code, or a null or
        // different data value, is ignored.
        when (message.code) {
            11 -> {
                if (message.data != null && message.data == 10) {
                    updateCurrentCandy()
                }
            }
        }
    }

    /**
     * The result is always written to GoodsCache. The adapter is replaced only when noData is
     * true, so a list already shown from the cache is not swapped while visible. The fresh data is
     * used the next time the dialog opens.
     */
    private fun getCandyList(noData: Boolean) {
        PayDao.getCandyList()
            .subscribe(object : ErrorHandleSubscriber<PayCenterResult>() {
                override fun onResult(result: PayCenterResult?) {
                    result?.run {
                        GoodsCache.put(this.list)
                        if (noData) mAdapter.setList(this.list)
                    }
                }

                override fun onSubscribe(disposable: Disposable) {
                    super.onSubscribe(disposable)
                    mDisposable.add(disposable)
                }
            })
    }

    private fun setRecyclerListener() {
        mAdapter.setOnItemClickListener { _, _, position ->
            val buyGoods = mAdapter.data[position]
            // The payment dialog gets the clicked item's id and is shown with
            // childFragmentManager, so it is nested under this dialog.
            RouteNavigator.showPayDialog(childFragmentManager, buyGoods.id)
        }
    }

    private fun updateCurrentCandy() {
        // The count comes from TokenStore, not from the event payload. Before convertView assigns
        // the label, the safe call makes this a no-op.
        val candy = TokenStore.getCandyCount()
        mTvCurrentCandy?.text = candy.toString()
    }

    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
        val imClose = holder.getView<ImageView>(R.id.iv_close)
        mTvCurrentCandy = holder.getView(R.id.tv_current_candy)
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        val recyclerView = holder.getView<RecyclerView>(R.id.recyclerview)
        recyclerView.layoutManager = mManager
        recyclerView.adapter = mAdapter
        recyclerView.addItemDecoration(
            GridDecorationBuilder(Utils.getApp())
                .spacing(SizeUtils.dp2px(8f))
                .color(R.color.white_color)
                .margin(SizeUtils.dp2px(20f), SizeUtils.dp2px(20f))
                .build()
        )
        tvTitle.text = "当前糖果不足，请充值"
        // INVISIBLE hides the title but keeps its space, so the layout does not shift.
        if (mFrom == "任务中心") {
            tvTitle.visibility = View.INVISIBLE
        } else {
            tvTitle.visibility = View.VISIBLE
        }
        updateCurrentCandy()

        // With a cache, items appear immediately and the request only refreshes the cache. Without
        // one, the grid stays empty until the request fills it.
        val cacheGoods = GoodsCache.get()
        if (cacheGoods == null) {
            getCandyList(true)
        } else {
            getCandyList(false)
            mAdapter.setList(cacheGoods)
        }
        imClose.setOnClickListener {
            // Allowing state loss avoids an exception if the close is tapped after the host has
            // saved its state.
            dismissAllowingStateLoss()
        }
        setRecyclerListener()
    }
}
