package cocos.bean

/**
 * A game cursor image.
 */
data class FingerBean(
    val id: Int = 0,
    val name: String = "",
    val cursor: String = "",
    var selected: Boolean = false
)
