/*
 * The user's counts: integral (candy), power and tips_count (bulbs).
 */
package com.valmevik.box.corelibrary.bean

data class DataInfoBean(
    val integral: Long = 0,
    val power: Int = 0,
    val tips_count: Int = 0
)
