/*
 * A theme with its stickers; it is Serializable, so it can be put into a Bundle.
 */
package com.valmevik.box.corelibrary.bean

import java.io.Serializable

/**
 * A theme: a set of stickers sold together for total_price candy.
 */
data class SerialCard(
    val id: Int = 0,
    val name: String = "",
    val title: String = "",
    val stickers: List<Sticker>? = null,
    val complete_preview_webp: String = "",
    val uploader: Uploader? = null,
    val can_use: Int = 0,
    val is_own: Int = 0,
    val total_price: Long = 0
) : Serializable

/**
 * Who uploaded the theme: an avatar image and a nickname.
 */
data class Uploader(
    val avatar: String = "",
    val nickname: String = ""
) : Serializable
