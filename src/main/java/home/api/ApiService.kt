/*
 * A single object that builds the StickerApi client on first use and turns each screen request
 * into one API call. Integer arguments go into a HashMap as strings. Every result gets
 * applySchedulers, so it is fetched on the io thread and delivered on the main thread.
 */
package home.api

import app.api.ApiFactory
import app.api.StickerApi
import com.valmevik.box.corelibrary.bean.BaseListBean
import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.bean.CategoryBean
import com.valmevik.box.corelibrary.bean.SerialCard
import com.valmevik.box.corelibrary.bean.SeriesDataResult
import com.valmevik.box.corelibrary.bean.Sticker
import com.valmevik.box.corelibrary.utils.applySchedulers
import home.bean.HomeRecommend
import home.bean.Selection
import io.reactivex.Observable

/**
 * The home lists, answered on the main thread. Lists are paged by "page" (from 1).
 */
object ApiService {

    /**
     * lazy builds the client once, on the first fetch, and reuses it for every later call.
     */
    private val api by lazy { ApiFactory.create(StickerApi::class.java) }

    /**
     * fetchCategories and fetchHomeRecommend take no parameters, so they send no map.
     */
    fun fetchCategories(): Observable<BaseResponse<BaseListBean<CategoryBean>>> =
        api.getCategories().applySchedulers()

    fun fetchHomeRecommend(): Observable<BaseResponse<HomeRecommend>> = api.getNewHome().applySchedulers()

    /**
     * The newest stickers.
     */
    fun fetchCategoryStickers(page: Int): Observable<BaseResponse<BaseListBean<Sticker>>> =
        api.getNewStickers(hashMapOf("page" to page.toString())).applySchedulers()

    /**
     * The avatar stickers.
     */
    fun fetchPackStickers(page: Int): Observable<BaseResponse<BaseListBean<Sticker>>> =
        api.getAvatarStickers(hashMapOf("page" to page.toString())).applySchedulers()

    /**
     * The VIP stickers.
     */
    fun fetchStickers(page: Int): Observable<BaseResponse<BaseListBean<Sticker>>> =
        api.getVipStickers(hashMapOf("page" to page.toString())).applySchedulers()

    /**
     * The hidden (collected) stickers.
     */
    fun fetchMoreStickers(page: Int): Observable<BaseResponse<BaseListBean<Sticker>>> =
        api.getHiddenStickers(hashMapOf("page" to page.toString())).applySchedulers()

    /**
     * Sends both the category id and the page, e.g. id 5 and page 2 as {"id": "5", "page": "2"}.
     */
    fun fetchStickersPage(id: Int, page: Int): Observable<BaseResponse<BaseListBean<Sticker>>> =
        api.getStickersByCategory(hashMapOf("id" to id.toString(), "page" to page.toString())).applySchedulers()

    /**
     * type is the selection type (1 monthly, 2 collection).
     */
    fun fetchSelections(type: Int, page: Int): Observable<BaseResponse<BaseListBean<Selection>>> =
        api.getSubjects(hashMapOf("type" to type.toString(), "page" to page.toString())).applySchedulers()

    /**
     * One page of SerialCard from getCates.
     */
    fun fetchSerialCards(page: Int): Observable<BaseResponse<BaseListBean<SerialCard>>> =
        api.getCates(hashMapOf("page" to page.toString())).applySchedulers()

    /**
     * A single SerialCard by id from getCateDetail; unlike the list calls it takes no page.
     */
    fun fetchSerialCard(id: Int): Observable<BaseResponse<SerialCard>> =
        api.getCateDetail(hashMapOf("id" to id.toString())).applySchedulers()

    /**
     * Detail of one subject by id, returned as SeriesDataResult.
     */
    fun fetchSeriesData(id: Int): Observable<BaseResponse<SeriesDataResult>> =
        api.getSubjectDetail(hashMapOf("id" to id.toString())).applySchedulers()
}
