package com.valmevik.box.corelibrary.bean

/**
 * url is the VIP web page.
 */
data class VipInfo(
    val url: String = ""
)
