package com.valmevik.box.corelibrary.bean

/**
 * One task. task_type 1 sign-in, 4 share, 5 timed, 6 review; status 1 to do, 2 to claim, 3 done
 * (-1 cooling down, set here); gift_type 1 candy, otherwise bulbs; get_gift_val is the reward just
 * granted; next_timestamp is in seconds. endLuLu marks the last row of a group (set here).
 */
data class TaskBean(
    val id: Int = 0,
    val task_type: Int = 0,
    val is_daily: Int = 0,
    var status: Int = 0,
    val gift_type: Int = 0,
    val gift_val: Int = 0,
    val get_gift_val: Int = 0,
    val num: Int = 0,
    val complete_num: Int = 0,
    val name: String = "",
    val icon: String = "",
    val btn_text: String = "",
    val next_timestamp: Long = 0,
    var endLuLu: Boolean = false
)
