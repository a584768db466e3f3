/*
 * Lists the server may omit are either nullable or default to empty; type is a var so a row's kind
 * can be set after parsing.
 */
package home.bean

import com.valmevik.box.corelibrary.bean.SerialCard
import com.valmevik.box.corelibrary.bean.Sticker

/**
 * The recommend page (/new_home); each row of the page is one of these with its type set.
 */
data class HomeRecommend(
    var type: Int = 0,
    val banner: List<Banner> = emptyList(),
    val painters: List<SerialCard>? = null,
    val recommendSticker: RecommendSticker? = null,
    val topic_subjects: List<Selection>? = null,
    val month_subjects: List<Selection>? = null,
    val latest_stickers: List<Sticker> = emptyList()
)

/**
 * page is the page these stickers came from; RecommendPresenter fills it with the page it asked
 * for.
 */
data class RecommendSticker(
    val page: Int = 0,
    val sticker: List<Sticker> = emptyList()
)
