package cocos.bean

/**
 * A game background: preview is its thumbnail, background the image put behind the game.
 */
data class BgBean(
    val id: Int = 0,
    val name: String = "",
    val preview: String = "",
    val background: String = "",
    var selected: Boolean = false
)
