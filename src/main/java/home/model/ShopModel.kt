/*
 * Backs CategoryDetailContract.IModel with a goods purchase through CoreDao and three sticker
 * requests through ApiService, each hitting a separate endpoint. No state is shared, so callers
 * can use them in any order.
 */
package home.model

import app.net.dao.CoreDao
import com.valmevik.box.corelibrary.bean.BaseListBean
import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.bean.BuyGoodsResult
import com.valmevik.box.corelibrary.bean.Sticker
import home.api.ApiService
import home.mvp.contract.CategoryDetailContract
import io.reactivex.Observable
import app.mvp.base.BaseLifecycle

class ShopModel : BaseLifecycle(), CategoryDetailContract.IModel {
    /**
     * As in HomeModel, count is sent as CoreDao's goodsType argument.
     */
    override fun requestBuyGoods(goodsId: Int, count: Int): Observable<BaseResponse<BuyGoodsResult>> = CoreDao
        .buyGoods(goodsId = goodsId, goodsType = count)

    /**
     * This is the paged request of one category; requestMoreStickers takes the page alone.
     */
    override fun requestStickersPage(id: Int, page: Int): Observable<BaseResponse<BaseListBean<Sticker>>> =
        ApiService.fetchStickersPage(id = id, page = page)

    override fun requestMoreStickers(page: Int): Observable<BaseResponse<BaseListBean<Sticker>>> =
        ApiService.fetchMoreStickers(page)

    /**
     * Unlike HomeModel.requestStickers, this calls ApiService.fetchStickers rather than the
     * category endpoint.
     */
    override fun requestStickers(page: Int): Observable<BaseResponse<BaseListBean<Sticker>>> =
        ApiService.fetchStickers(page)
}
