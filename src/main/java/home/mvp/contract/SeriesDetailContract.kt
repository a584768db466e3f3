/*
 * Declares the roles for a set detail screen. The model fetches a SerialCard by id, fetches a
 * SeriesDataResult by id, and places a purchase. The view gets the card data and the purchase
 * results.
 */
package home.mvp.contract

import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.bean.BuyGoodsResult
import com.valmevik.box.corelibrary.bean.SerialCard
import com.valmevik.box.corelibrary.bean.SeriesDataResult
import app.mvp.core.MvpPresenter
import app.mvp.core.MvpView
import mvp.base.kt.presenter.MvpLifecycle
import io.reactivex.Observable

/**
 * 套装详情
 */
interface SeriesDetailContract {
    interface IModel : MvpLifecycle {


        fun requestSerialCard(id: Int): Observable<BaseResponse<SerialCard>>

        fun requestBuyGoods(goods_id: Int, pay_type: Int): Observable<BaseResponse<BuyGoodsResult>>

        fun requestSeriesData(id: Int): Observable<BaseResponse<SeriesDataResult>>

    }

    interface IView : MvpView {


        /**
         * This is the only data callback, and it takes a SerialCard, although requestSeriesData
         * returns a SeriesDataResult.
         */
        fun getSeriesData(data: SerialCard)

        /**
         * Receives the id of the bought item and the purchase result, together with a goods type
         * value.
         */
        fun useCandyBuyResult(id: Int, data: BuyGoodsResult, goodsType: Int)
    }

    interface IPresenter : MvpPresenter {

        fun loadSerialCard(id: Int)


        fun buyGoods(goods_id: Int, pay_type: Int)

        fun loadSeriesData(id: Int)

    }
}
