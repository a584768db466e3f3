package com.valmevik.box.corelibrary.bean

/**
 * The category of a sticker; musics are the addresses of its game music.
 */
data class CateInfo(
    val musics: List<String>? = null
)
