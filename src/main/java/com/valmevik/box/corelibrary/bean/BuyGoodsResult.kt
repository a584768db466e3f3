/*
 * A purchase reply carrying integral (candy) and tips_count (bulbs).
 */
package com.valmevik.box.corelibrary.bean

data class BuyGoodsResult(
    val integral: Long = 0,
    val tips_count: Int = 0
)
