package home.bean

/**
 * A banner image and the page it opens.
 */
data class Banner(
    val id: Int = 0,
    val image: String = "",
    val url: String = ""
)
