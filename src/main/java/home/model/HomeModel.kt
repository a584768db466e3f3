/*
 * Backs HomeRecommendContract.IModel with three independent requests: buying goods through
 * CoreDao, and the paged category stickers and the home recommendation through ApiService. No
 * state is kept between calls, so they can be made in any order.
 */
package home.model

import app.net.dao.CoreDao
import com.valmevik.box.corelibrary.bean.BaseListBean
import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.bean.BuyGoodsResult
import com.valmevik.box.corelibrary.bean.Sticker
import home.api.ApiService
import home.bean.HomeRecommend
import home.mvp.contract.HomeRecommendContract
import io.reactivex.Observable
import app.mvp.base.BaseLifecycle

class HomeModel : BaseLifecycle(), HomeRecommendContract.IModel {
    /**
     * The count argument is passed on as CoreDao's goodsType argument.
     */
    override fun requestBuyGoods(goodsId: Int, count: Int): Observable<BaseResponse<BuyGoodsResult>> = CoreDao
        .buyGoods(goodsId = goodsId, goodsType = count)

    /**
     * The category stickers, one page at a time.
     */
    override fun requestStickers(page: Int): Observable<BaseResponse<BaseListBean<Sticker>>> =
        ApiService.fetchCategoryStickers(page)

    override fun requestHomeRecommend(): Observable<BaseResponse<HomeRecommend>> = ApiService.fetchHomeRecommend()
}
