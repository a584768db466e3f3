package home.bean

import com.valmevik.box.corelibrary.bean.Sticker

/**
 * The older home page (/home).
 */
data class HomeTopBean(
    val banner: List<Banner> = emptyList(),
    val list: List<Sticker> = emptyList()
)
