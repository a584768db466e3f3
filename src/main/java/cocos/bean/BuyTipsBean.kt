/*
 * Reply holder with a single count, and tips_count defaults to 0 when it is not given.
 */
package cocos.bean

data class BuyTipsBean(
    val tips_count: Int = 0
)
