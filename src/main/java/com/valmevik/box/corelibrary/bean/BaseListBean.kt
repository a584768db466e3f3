/*
 * A reply holding a list of items, empty by default.
 */
package com.valmevik.box.corelibrary.bean

data class BaseListBean<T>(
    val list: MutableList<T> = mutableListOf()
)
