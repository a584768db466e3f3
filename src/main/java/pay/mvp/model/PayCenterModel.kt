package pay.mvp.model

import app.api.PayDao
import com.valmevik.box.corelibrary.bean.BaseResponse
import i.a.b0
import pay.bean.PayCenterResult
import pay.mvp.contract.PayCenterContract

class PayCenterModel : q.a.a.c.a(), PayCenterContract.IModel {
    /**
     * The pay center content is the candy list, fetched through PayDao.
     */
    override fun getPayCenter(): b0<BaseResponse<PayCenterResult>> {
        return PayDao.getCandyList()
    }

}
