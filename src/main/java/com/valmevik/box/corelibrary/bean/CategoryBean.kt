/*
 * One category: its id and its display name.
 */
package com.valmevik.box.corelibrary.bean

data class CategoryBean(
    val id: Int = 0,
    val name: String = ""
)
