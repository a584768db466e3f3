/*
 * Retrofit interface for the user's own stickers. Its single GET takes all query parameters from
 * the supplied map.
 */
package mine.api

import com.valmevik.box.corelibrary.bean.BaseListBean
import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.bean.Sticker
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface StickerApi {

    @GET("/sticker/mine")
    fun getMyStickers(@QueryMap map: HashMap<String, String>): Observable<BaseResponse<BaseListBean<Sticker>>>
}
