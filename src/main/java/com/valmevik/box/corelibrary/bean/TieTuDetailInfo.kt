package com.valmevik.box.corelibrary.bean

import app.cocos.model.Content
import java.io.Serializable

/**
 * The game of one sticker: its zip (file_path), images, type (1 an avatar), how it unlocks
 * (lock_mode, single_price candy), its number of parts (steps) and layout (content). musics is
 * filled in from cate_info.
 */
data class TieTuDetailInfo(
    val id: Int = 0,
    val file_path: String = "",
    val preview: String = "",
    val share_preview: String = "",
    val preview_webp: String = "",
    val type: Int = 0,
    val lock_mode: Int = 0,
    val single_price: Long = 0,
    val steps: Int = 0,
    val content: Content = Content("", 0, emptyList(), 0),
    var musics: List<String>? = null
) : Serializable
