package com.valmevik.box.corelibrary.bean

/**
 * tip_price is the candy price of one bulb (hint card).
 */
data class DetailPayInfo(
    val tip_price: Int = 0
)
