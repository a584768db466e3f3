/*
 * Turns the library's position-based item click into a PayCenterAdapter.OnItemClickListener call
 * by casting the tapped row's data to BuyGoodsInfo, so it suits only adapters holding
 * BuyGoodsInfo.
 */
package pay.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.valmevik.box.corelibrary.bean.BuyGoodsInfo

class ItemClickDispatcher(private val listener : PayCenterAdapter.OnItemClickListener) : OnItemClickListener{
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val info = adapter.data[position] as BuyGoodsInfo
        listener.onItemClick(info)
    }
}
