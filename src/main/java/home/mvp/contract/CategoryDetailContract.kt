/*
 * Declares the roles for a category detail screen that pages stickers and buys goods. The model
 * offers three sticker requests (by page, more by page, and by category plus page) and a purchase
 * request. The view receives sticker pages and purchase results.
 */
package home.mvp.contract

import com.valmevik.box.corelibrary.bean.BaseListBean
import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.bean.BuyGoodsResult
import com.valmevik.box.corelibrary.bean.Sticker
import app.mvp.core.MvpPresenter
import app.mvp.core.MvpView
import mvp.base.kt.presenter.MvpLifecycle
import io.reactivex.Observable

interface CategoryDetailContract{
    interface IModel : MvpLifecycle {

        fun requestStickers(page: Int): Observable<BaseResponse<BaseListBean<Sticker>>>

        fun requestMoreStickers(page: Int): Observable<BaseResponse<BaseListBean<Sticker>>>

        fun requestStickersPage(categoryId: Int, page: Int): Observable<BaseResponse<BaseListBean<Sticker>>>

        fun requestBuyGoods(goods_id: Int, pay_type: Int): Observable<BaseResponse<BuyGoodsResult>>

    }

    interface IView : MvpView {

        /**
         * The page number comes with the stickers, so the view can tell which page a list belongs
         * to.
         */
        fun categoryDetail(data: MutableList<Sticker>, page: Int)


        /**
         * Receives the id of the bought item and the purchase result, together with a goods type
         * value.
         */
        fun useCandyBuyResult(id: Int, data: BuyGoodsResult, goodsType: Int)
    }

    interface IPresenter : MvpPresenter {

        fun loadStickers(page: Int)

        fun loadMore(page: Int)

        fun loadStickersPage(categoryId: Int, page: Int)

        fun buyGoods(goods_id: Int, pay_type: Int)
    }
}
