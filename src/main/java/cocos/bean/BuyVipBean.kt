package cocos.bean

/**
 * A VIP goods item; first_recharge 1 shows desc on the first-purchase badge.
 */
data class BuyVipBean(
    val id: Int = 0,
    val name: String = "",
    val desc: String = "",
    val price: Double? = null,
    val ori_price: Double? = null,
    val first_recharge: Int = 0,
    var isSelect: Boolean = false
)
