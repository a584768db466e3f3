package home.bean

/**
 * A subject: selectionType 1 monthly, 2 collection; timestamp in seconds; color "#RRGGBB".
 */
data class Selection(
    val id: Int = 0,
    val selectionType: Int = 0,
    val timestamp: Long = 0,
    val preview_webp: String = "",
    val title: String = "",
    val desc: String = "",
    val color: String = ""
)
