/*
 * A sticker record. parts, need_power, can_use and is_own are var, so progress and unlocking can
 * change on the local copy.
 */
package com.valmevik.box.corelibrary.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * One sticker (a picture game). parts are the finished part ids out of steps; can_use and is_own
 * are 1 when unlocked / owned; type 1 marks an avatar sticker (its list item layout).
 */
data class Sticker(
    val id: Int = 0,
    val name: String = "",
    val type: Int = 0,
    var parts: List<Int> = emptyList(),
    val steps: Int = 0,
    val preview: String = "",
    val preview_webp: String = "",
    val gray_preview_webp: String = "",
    val share_preview: String = "",
    var need_power: Int = 0,
    var can_use: Int = 0,
    var is_own: Int = 0
) : Serializable, MultiItemEntity {
    /**
     * The multi-item adapter reads this to pick the row layout, so type doubles as the view type.
     */
    override val itemType: Int
        get() = type
}
