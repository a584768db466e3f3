/*
 * Declares the Retrofit endpoints for the sticker game, each returning an RxJava Observable of the
 * shared BaseResponse wrapper. They cover VIP goods, purchase and hint tips, saving progress, and
 * the background and finger lists.
 */
package cocos.api

import cocos.bean.BgBean
import cocos.bean.BuyTipsBean
import cocos.bean.BuyVipBean
import cocos.bean.FingerBean
import cocos.bean.ReceiveTipsBean
import cocos.bean.SaveProgressBean

import com.valmevik.box.corelibrary.bean.BaseListBean
import com.valmevik.box.corelibrary.bean.BaseResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Paths with a leading slash resolve from the host root under Retrofit; the goods paths resolve
 * relative to the base URL.
 */
interface StickerApi {

    //获取将要购买的 Vip 信息
    @GET("goods/vip")
    fun getVipGoods(): Observable<BaseResponse<BaseListBean<BuyVipBean>>>

    //购买提示
    @POST("/sticker/buyTips")
    fun buyTips(@Body params: HashMap<String, String>): Observable<BaseResponse<BuyTipsBean>>

    /**
     * The HashMap is serialized as the request body, so its keys become the JSON field names.
     */
    @POST("/sticker/save")
    fun saveProgress(@Body params: HashMap<String, String>): Observable<BaseResponse<SaveProgressBean>>

    /**
     * Returns the list of background goods wrapped in BaseListBean.
     */
    @GET("goods/backgrounds")
    fun getBackgrounds(): Observable<BaseResponse<BaseListBean<BgBean>>>

    /**
     * Returns the list of finger goods wrapped in BaseListBean.
     */
    @GET("goods/fingers")
    fun getFingers(): Observable<BaseResponse<BaseListBean<FingerBean>>>

    //使用提示
    @POST("/sticker/useTips")
    fun useTips(): Observable<BaseResponse<ReceiveTipsBean>>

    //领取提示次数
    @POST("/sticker/receiveTips")
    fun receiveTips(): Observable<BaseResponse<ReceiveTipsBean>>
}
