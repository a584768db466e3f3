/*
 * Keeps the goods in memory only: the value is null until the first put, each put replaces it
 * whole, and it is lost when the process ends.
 */
package com.valmevik.box.corelibrary.cache

import com.valmevik.box.corelibrary.bean.BuyGoodsInfo

/**
 * The goods of the last GET /goods/sugar, so the buy-candy sheet shows them at once on its next
 * opening.
 */
object GoodsCache {

    private var goods: List<BuyGoodsInfo>? = null

    fun get(): List<BuyGoodsInfo>? = goods

    fun put(list: List<BuyGoodsInfo>) {
        goods = list
    }
}
