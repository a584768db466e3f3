/*
 * The share card's texts, link and icon from the startup config.
 */
package com.valmevik.box.corelibrary.bean

data class Share(
    val content: String = "",
    val title: String = "",
    val url: String = "",
    val icon: String = ""
)
