package com.valmevik.box.corelibrary.bean

import java.io.Serializable

/**
 * The finished part ids of one sticker, sent after a game.
 */
data class GameUpdate(
    val id: Int,
    val progress: List<Int>
) : Serializable
