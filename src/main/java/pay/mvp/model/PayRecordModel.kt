package pay.mvp.model

import app.api.PayDao
import com.valmevik.box.corelibrary.bean.BaseResponse
import i.a.b0
import pay.bean.BuyRecordResult
import pay.mvp.contract.PayRecordContract

class PayRecordModel : q.a.a.c.a(), PayRecordContract.IModel {

    /**
     * The page is passed to PayDao unchanged; the presenter treats page 1 as the first page.
     */
    override fun requestBuyRecords(page: Int): b0<BaseResponse<BuyRecordResult>> {
        return PayDao.getBuyRecordList(page)
    }

}
