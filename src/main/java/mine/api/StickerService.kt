/*
 * Fetches pages of the user's stickers through a StickerApi built by ApiFactory, sending page and
 * status as strings in a map.
 */
package mine.api

import app.api.ApiFactory
import com.valmevik.box.corelibrary.bean.BaseListBean
import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.bean.Sticker
import com.valmevik.box.corelibrary.utils.applySchedulers
import io.reactivex.Observable

/**
 * The user's own stickers, answered on the main thread.
 */
object StickerService {

    /**
     * Created on the first request and reused afterwards.
     */
    private val api by lazy { ApiFactory.create(StickerApi::class.java) }

    /**
     * status 1 lists the stickers in progress, 2 the finished ones.
     */
    fun getStickers(page: Int, status: Int): Observable<BaseResponse<BaseListBean<Sticker>>> =
        api.getMyStickers(hashMapOf("page" to page.toString(), "status" to status.toString())).applySchedulers()
}
