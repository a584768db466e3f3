package com.valmevik.box.corelibrary.bean

/**
 * Tells the lists that goods were unlocked: goodsType 1 a theme (ids are its stickers), 2 a
 * sticker.
 */
data class UnLockNotice(
    val goodsType: Int,
    val id: Int,
    val ids: List<Int>?
)
