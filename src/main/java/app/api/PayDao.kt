/*
 * Wraps PayApi for callers. Each method builds the string parameter map its endpoint expects,
 * calls that endpoint, and applies applySchedulers before handing back the Observable. The PayApi
 * instance is created by ApiFactory on first use, and every later call reuses it.
 */
package app.api

import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.utils.applySchedulers
import app.api.ApiFactory
import io.reactivex.Observable
import pay.bean.BuyRecordResult
import pay.bean.MoneyBuyResult
import pay.bean.PayCenterResult
import pay.bean.PayInfo

object PayDao {

    /**
     * Kotlin's lazy is synchronized by default, so concurrent first calls still create a single
     * PayApi.
     */
    private val apiLazy = lazy { ApiFactory.create(PayApi::class.java) }

    private val api
        get() = apiLazy.value

    /**
     * Both ids are sent as decimal strings in the request body; for example, goodsId 12 and
     * payType 2 give {goods_id=12, pay_type=2}.
     */
    fun getPayInfo(goodsId:Int,payType:Int): Observable<BaseResponse<PayInfo>> {
        val params = hashMapOf<String,String>()
        params["goods_id"] = goodsId.toString()
        params["pay_type"] = payType.toString()
        return api.createOrder(params).applySchedulers()
    }

    /**
     * 支付中心糖果商品列表
     */
    fun getCandyList():Observable<BaseResponse<PayCenterResult>>{
        return api.getSugarGoods().applySchedulers()
    }

    /**
     * 获取购买状态
     */
    fun checkBuyResult(order_num:String):Observable<BaseResponse<MoneyBuyResult>>{
        // The order number goes into the body unchanged under the key order_num.
        val params = hashMapOf<String, String>()
        params["order_num"] = order_num
        return api.checkPayResult(params).applySchedulers()
    }

    /**
     * The page is sent as a query parameter; for example, page 3 becomes ?page=3 on the GET.
     */
    fun getBuyRecordList(page: Int): Observable<BaseResponse<BuyRecordResult>> {
        val params = hashMapOf<String, String>()
        params["page"] = page.toString()
        return api.getBuyRecords(params).applySchedulers()

    }

}
