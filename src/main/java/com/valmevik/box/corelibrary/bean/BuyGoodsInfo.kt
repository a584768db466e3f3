/*
 * A goods item offered for money, as the server sends it; GoodsContent holds its sugar and nums
 * amounts.
 */
package com.valmevik.box.corelibrary.bean

/**
 * A goods item for money: type 10 candy, 3 bulbs, 5 VIP; recommend 1 shows the tag.
 */
data class BuyGoodsInfo(
    val id: Int = 0,
    val type: Int = 0,
    val cover: String = "",
    val price: String = "",
    val recommend: Int = 0,
    val content: GoodsContent = GoodsContent()
)

data class GoodsContent(
    val sugar: Int = 0,
    val nums: Int = 0
)
