package com.valmevik.box.corelibrary.bean

/**
 * The envelope of every API reply: code 200 is success, msg explains any other code.
 */
data class BaseResponse<out T>(
    val code: Int = 0,
    val msg: String = "",
    val data: T? = null
)
