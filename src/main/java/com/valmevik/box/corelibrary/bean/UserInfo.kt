/*
 * The user record; integral, power, is_vip and vip_time are var and can be changed in place.
 */
package com.valmevik.box.corelibrary.bean

import java.io.Serializable

/**
 * The user as the server sends it (user_info). integral is the candy balance, ext.tips_count the
 * bulbs (hint cards), vip_time the VIP expiry in seconds, complete_count the finished stickers.
 */
data class UserInfo(
    val id: Int = 0,
    val nickname: String = "",
    val avatar: String = "",
    val sex: Int = 0,
    val birthday: String = "",
    var integral: Long = 0,
    var power: Int = 0,
    var is_vip: Int = 0,
    var vip_time: Long = 0,
    val complete_count: Int = 0,
    val ext: UserExt = UserExt()
) : Serializable

/**
 * Extra counters; tips_count is var and can be changed in place.
 */
data class UserExt(
    var tips_count: Int = 0
) : Serializable
