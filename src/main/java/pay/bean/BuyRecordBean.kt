package pay.bean

/**
 * One purchase: goods_type 1 theme, 2 sticker, 3/4/10 counted goods; pay_mode 1 candy, 2 money.
 */
data class BuyRecordBean(
    val goods_cover: String = "",
    val goods_name: String = "",
    val goods_type: Int = 0,
    val goods_value: Double? = null,
    val pay_mode: Int = 0,
    val count: Int = 0,
    val create_time: String = ""
)
