/*
 * A sticker detail reply: the game, its category and its bulb price.
 */
package com.valmevik.box.corelibrary.bean

data class DetailResult(
    val sticker_info: TieTuDetailInfo = TieTuDetailInfo(),
    val cate_info: CateInfo = CateInfo(),
    val pay_info: DetailPayInfo = DetailPayInfo()
)
