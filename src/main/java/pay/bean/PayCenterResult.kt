/*
 * All pay-center goods in one flat list; PayCenterActivity splits it into shelves.
 */
package pay.bean

import com.valmevik.box.corelibrary.bean.BuyGoodsInfo

data class PayCenterResult(
    val list: MutableList<BuyGoodsInfo> = mutableListOf()
)
