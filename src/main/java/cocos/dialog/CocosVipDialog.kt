/*
 * Shows a centered, cancelable dialog that loads VIP purchase options from CocosApi into a
 * horizontal list and lets the user pick one and pay for it. A tap on an item stores its index in
 * selectPosition and marks only that item as selected. The open button then passes that item's id
 * to RouteNavigator's pay dialog. Closing through the icon, back or an outside tap posts JNI event
 * 1010, and a payment that leaves TokenStore reporting VIP posts 1009 and closes the dialog. The
 * list request is tracked in compositeDisposable, which onDestroy disposes.
 */
package cocos.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cocos.adapter.VipAdapter
import cocos.api.CocosApi
import cocos.bean.BuyVipBean
import com.valmevik.box.corelibrary.bean.BaseListBean
import app.cache.TokenStore
import app.net.dao.ErrorHandleSubscriber
import com.valmevik.box.corelibrary.nicedialog.BaseNiceDialog
import com.valmevik.box.corelibrary.nicedialog.ViewHolder
import app.route.navigation.RouteNavigator
import app.common.ToastUtil
import com.valmevik.cocos.R
import com.cydanix.app.Channel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.cocos2dx.lib.Cocos2dxActivity

class CocosVipDialog : BaseNiceDialog() {

    companion object {

        fun show(fragmentManager: FragmentManager) {

            newInstance().setOutCancel(true)
                .setShowBottom(false)
                .show(fragmentManager)
        }

        private fun newInstance(): CocosVipDialog = CocosVipDialog().apply {
        }
    }

    /**
     * Holds the list request's subscription so that onDestroy can cancel it if the dialog goes
     * away before the response arrives.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * -1 means nothing is chosen yet. Item clicks set it, and the open button reads it as an index
     * into mAdapter.data.
     */
    private var selectPosition = -1
    private val mAdapter by lazy { VipAdapter() }


    override fun intLayoutId(): Int {
        return R.layout.cocos_dialog_cocos_vip_unlock
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The guard skips a second dispose if the disposable has already been disposed.
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.dispose()
        }
    }

    /**
     * Back or a tap outside closes the sheet as the close icon does, so the game hears 1010 too.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        Channel.postJniEvent(1010, "")
    }

    override fun onResume() {
        super.onResume()
        // Each time the dialog resumes, the game engine is resumed too, but only when a
        // Cocos2dxActivity context is available.
        Cocos2dxActivity.getContext()?.let {
            (it as Cocos2dxActivity).resumeCocos()
        }
    }

    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {

        val recyclerView = holder.getView<RecyclerView>(R.id.recyclerview)
        val tvOpenVip = holder.getView<TextView>(R.id.tv_open_vip)
        holder.getView<ImageView>(R.id.iv_close).setOnClickListener {
            // Posts the same 1010 event as onCancel, so every way of closing reports it the same
            // way.
            Channel.postJniEvent(1010, "")
            dialog.dismissAllowingStateLoss()
        }

        tvOpenVip.setOnClickListener {
            if (selectPosition == -1) {
                ToastUtil.showMessage("请选择")
            } else {
                // Bounds check against the current list: with 3 items and selectPosition 3,
                // nothing happens.
                if (mAdapter.data.size > selectPosition) {
                    val teVipReduceBean = mAdapter.data[selectPosition]
                    RouteNavigator.showPayDialog(childFragmentManager, teVipReduceBean.id, { dialog1: DialogInterface? ->
                        if (TokenStore.isVip()) {
                            Channel.postJniEvent(1009, "")
                            dismissAllowingStateLoss()
                        }
                    })
                }
            }
        }
        // The list is requested every time convertView runs.
        getVipList(recyclerView)
    }

    private fun getVipList(recyclerView: RecyclerView) {
        CocosApi.getBuyVipList().subscribe(object : ErrorHandleSubscriber<BaseListBean<BuyVipBean>?>() {
            override fun onResult(vipGoods: BaseListBean<BuyVipBean>?) {
                // A null response leaves the RecyclerView without an adapter, so the list stays
                // empty and nothing can be selected.
                if (vipGoods != null) {
                    recyclerView.adapter = mAdapter
                    recyclerView.layoutManager = LinearLayoutManager(this@CocosVipDialog.context, LinearLayoutManager.HORIZONTAL, false)
                    mAdapter.setList(vipGoods.list)
                    mAdapter.setOnItemClickListener { adapter, view, position ->
                        selectPosition = position
                        val data = mAdapter.data
                        val count = data.size
                        // With 4 items and a tap on position 2, items 0, 1 and 3 become false and
                        // item 2 becomes true, so exactly one row is highlighted.
                        // notifyDataSetChanged then redraws all rows.
                        for (i in 0 until count) {
                            if (i == position) {
                                data[position].isSelect = true
                            } else {
                                data[i].isSelect = false
                            }
                        }
                        mAdapter.notifyDataSetChanged()
                    }
                }
            }

            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                compositeDisposable.add(d)
            }
        })
    }
}
