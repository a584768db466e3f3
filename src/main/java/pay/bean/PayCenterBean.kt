package pay.bean

import com.valmevik.box.corelibrary.bean.BuyGoodsInfo

/**
 * One shelf of the pay center: type 1 candy, 2 bulbs.
 */
data class PayCenterBean(
    val type: Int,
    val list: MutableList<BuyGoodsInfo>
)
