package pay.bean

import com.valmevik.box.corelibrary.bean.UserInfo

/**
 * status 1 unpaid, 2 paid; goods_type 10 candy, 3 bulbs, 5 VIP.
 */
data class MoneyBuyResult(
    val status: Int = 0,
    val goods_type: Int = 0,
    val user_info: UserInfo = UserInfo()
)
