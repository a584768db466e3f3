/*
 * Backs SeriesDetailContract.IModel with three stateless requests: one serial card by category id,
 * the data of a series, and a goods purchase through CoreDao.
 */
package home.model

import app.net.dao.CoreDao
import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.bean.BuyGoodsResult
import com.valmevik.box.corelibrary.bean.SerialCard
import com.valmevik.box.corelibrary.bean.SeriesDataResult
import home.api.ApiService
import home.mvp.contract.SeriesDetailContract
import io.reactivex.Observable
import app.mvp.base.BaseLifecycle

class SerialModel : BaseLifecycle(), SeriesDetailContract.IModel {
    /**
     * This is the same request as SeriesListModel.requestSerialCard: cateId goes to ApiService as
     * its id parameter.
     */
    override fun requestSerialCard(cateId: Int): Observable<BaseResponse<SerialCard>> =
        ApiService.fetchSerialCard(id = cateId)

    override fun requestSeriesData(id: Int): Observable<BaseResponse<SeriesDataResult>> =
        ApiService.fetchSeriesData(id)

    /**
     * Here goodsId and count go to CoreDao.buyGoods positionally, with no named arguments.
     */
    override fun requestBuyGoods(goodsId: Int, count: Int): Observable<BaseResponse<BuyGoodsResult>> =
        CoreDao
            .buyGoods(goodsId, count)

}
