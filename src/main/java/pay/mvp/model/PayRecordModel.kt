/*
 * Supplies one page of purchase records. It passes the page number straight to
 * PayDao.getBuyRecordList and returns that observable.
 */
package pay.mvp.model

import app.api.PayDao
import com.valmevik.box.corelibrary.bean.BaseResponse
import io.reactivex.Observable
import pay.bean.BuyRecordResult
import pay.mvp.contract.PayRecordContract

class PayRecordModel : app.mvp.base.BaseLifecycle(), PayRecordContract.IModel {

    override fun requestBuyRecords(page: Int): Observable<BaseResponse<BuyRecordResult>> {
        return PayDao.getBuyRecordList(page)
    }

}
