/*
 * Supplies pay-center data by returning the observable from PayDao.getCandyList() unchanged.
 * Lifecycle support comes from BaseLifecycle.
 */
package pay.mvp.model

import app.api.PayDao
import com.valmevik.box.corelibrary.bean.BaseResponse
import io.reactivex.Observable
import pay.bean.PayCenterResult
import pay.mvp.contract.PayCenterContract

class PayCenterModel : app.mvp.base.BaseLifecycle(), PayCenterContract.IModel {
    override fun getPayCenter(): Observable<BaseResponse<PayCenterResult>> {
        return PayDao.getCandyList()
    }

}
