/*
 * Declares the Retrofit endpoints for payments: creating an order, checking its result, listing
 * candy goods and paging purchase records. Each method returns an RxJava Observable of a
 * BaseResponse wrapper.
 */
package app.api

import com.valmevik.box.corelibrary.bean.BaseResponse
import io.reactivex.Observable
import java.util.HashMap
import pay.bean.BuyRecordResult
import pay.bean.MoneyBuyResult
import pay.bean.PayCenterResult
import pay.bean.PayInfo
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * Every path starts with a slash, so Retrofit resolves it from the host root of the base URL and
 * drops any path segments the base URL carries.
 */
interface PayApi {
    /**
     * 获取支付信息
     */
    @POST("/pay/order")
    fun createOrder(@Body params: HashMap<String, String>): Observable<BaseResponse<PayInfo>>

    /**
     * 获取购买状态
     */
    @POST("/pay/result")
    fun checkPayResult(@Body params: HashMap<String, String>): Observable<BaseResponse<MoneyBuyResult>>

    /**
     * 支付中心糖果商品列表
     */
    @GET("/goods/sugar")
    fun getSugarGoods(): Observable<BaseResponse<PayCenterResult>>

    /**
     * 获取购买记录
     */
    @GET("/buy_records")
    fun getBuyRecords(@QueryMap params: HashMap<String, String>): Observable<BaseResponse<BuyRecordResult>>
}
