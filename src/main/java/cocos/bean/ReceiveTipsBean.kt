/*
 * Reply to taking or using a tip; tips_count is the count that gets stored and sent to the game.
 */
package cocos.bean

data class ReceiveTipsBean(
    val tips_count: Int = 0
)
