package cocos.bean

/**
 * One finished part to draw in the replay: its layer, position and local image path.
 */
data class GameStickerBean(
    val layer: Int,
    val x: Float,
    val y: Float,
    val path: String
)
