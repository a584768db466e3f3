package pay.mvp.contract

import com.valmevik.box.corelibrary.bean.BaseResponse
import i.a.b0
import pay.bean.BuyRecordResult

interface PayRecordContract {

    interface IView : q.a.a.a.c_2 {
        /**
         * The page number is passed along so the view knows which page these records belong to.
         */
        fun showBuyRecords(bean: BuyRecordResult, page: Int)
    }

    interface IPresenter : q.a.a.a.b_2 {
        fun getBuyRecordList(page: Int)
    }

    interface IModel : q.a.a.a.a {
        fun requestBuyRecords(page: Int): b0<BaseResponse<BuyRecordResult>>
    }
}
