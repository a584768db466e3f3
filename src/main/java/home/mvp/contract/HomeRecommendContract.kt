/*
 * Declares the roles for a recommendation screen that also buys goods. The model fetches the
 * recommendation payload, places a purchase, and pages stickers. The view shows the payload and
 * each purchase result.
 */
package home.mvp.contract

import com.valmevik.box.corelibrary.bean.BaseListBean
import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.bean.BuyGoodsResult
import com.valmevik.box.corelibrary.bean.Sticker
import app.mvp.core.MvpPresenter
import app.mvp.core.MvpView
import mvp.base.kt.presenter.MvpLifecycle
import home.bean.HomeRecommend
import io.reactivex.Observable

interface HomeRecommendContract {
    interface IModel : MvpLifecycle {

        fun requestHomeRecommend(): Observable<BaseResponse<HomeRecommend>>
        fun requestBuyGoods(goods_id: Int, pay_type: Int): Observable<BaseResponse<BuyGoodsResult>>
        fun requestStickers(page: Int): Observable<BaseResponse<BaseListBean<Sticker>>>

    }

    interface IView : MvpView {

        fun showHomeRecommend(data: HomeRecommend)
        /**
         * Receives the goods id and pay type of the purchase along with its result.
         */
        fun showBuyResult(goodsId: Int, result: BuyGoodsResult, pay_type: Int)

    }

    interface IPresenter : MvpPresenter {

        /**
         * This takes a page, while requestHomeRecommend takes none; requestStickers is the only
         * model request here that is paged.
         */
        fun loadHomeRecommend(page: Int)
        fun buyGoods(goods_id: Int, pay_type: Int)

    }
}
