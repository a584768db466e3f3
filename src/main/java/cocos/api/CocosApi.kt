/*
 * Requests for the sticker game: lists of VIP goods, backgrounds and cursors, taking a free tip or
 * using one, and saving a sticker's progress. Every call goes through one StickerApi proxy that
 * ApiFactory makes lazily, then through applySchedulers, and returns the server's BaseResponse
 * unchanged.
 */
package cocos.api

import app.api.ApiFactory
import cocos.bean.BgBean
import cocos.bean.BuyVipBean
import cocos.bean.FingerBean
import cocos.bean.ReceiveTipsBean
import cocos.bean.SaveProgressBean
import com.valmevik.box.corelibrary.bean.BaseListBean
import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.utils.applySchedulers
import io.reactivex.Observable

/**
 * The game's requests, answered on the main thread.
 */
object CocosApi {

    /**
     * Created on first use; the default lock of by lazy means it is created only once, even across
     * threads.
     */
    private val api by lazy { ApiFactory.create(StickerApi::class.java) }

    fun getBuyVipList(): Observable<BaseResponse<BaseListBean<BuyVipBean>>> = api.getVipGoods().applySchedulers()

    fun getBackgrounds(): Observable<BaseResponse<BaseListBean<BgBean>>> = api.getBackgrounds().applySchedulers()

    fun getFingers(): Observable<BaseResponse<BaseListBean<FingerBean>>> = api.getFingers().applySchedulers()

    /**
     * Both tip calls answer with a ReceiveTipsBean, whose tips_count ReceiveBulbSucRunnable stores
     * as the current count.
     */
    fun receiveTips(): Observable<BaseResponse<ReceiveTipsBean>> = api.receiveTips().applySchedulers()

    fun useTips(): Observable<BaseResponse<ReceiveTipsBean>> = api.useTips().applySchedulers()

    /**
     * parts are the finished part ids joined by ","; "" starts the sticker over.
     */
    fun saveProgress(id: Int, parts: String): Observable<BaseResponse<SaveProgressBean>> =
        api.saveProgress(hashMapOf("id" to id.toString(), "parts" to parts)).applySchedulers()
}
