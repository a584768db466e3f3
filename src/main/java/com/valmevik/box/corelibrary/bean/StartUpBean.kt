/*
 * The app's startup configuration reply, with every nested block defaulting to an empty instance.
 */
package com.valmevik.box.corelibrary.bean

/**
 * The startup config. adv.open 1 turns ads on, adv.duration is in seconds; power holds the daily
 * free value, the cost of one use and its candy price.
 */
data class StartUpBean(
    val share: Share = Share(),
    val is_new_version: Int = 0,
    val version: Version = Version(),
    val qq_group: String = "",
    val adv: Adv = Adv(),
    val power: Power = Power(),
    val activity: ActivityBean = ActivityBean(),
    val gift_bag: GiftBagBean = GiftBagBean(),
    val vip: VipInfo = VipInfo()
)

data class Adv(
    val open: Int = 0,
    val duration: Int = 0,
    val hot_start_time: Long = 0
)

/**
 * daily_value, once_value and price follow the class comment's order: the daily free amount, the
 * cost of one use, and the candy price.
 */
data class Power(
    val daily_value: Int = 0,
    val once_value: Int = 0,
    val price: Int = 0
)
