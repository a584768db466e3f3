package pay.mvp.contract

import com.valmevik.box.corelibrary.bean.BaseResponse
import i.a.b0
import pay.bean.PayCenterResult

/**
 * Pay center screen contract: the model returns the response, and the view shows a
 * PayCenterResult.
 */
interface PayCenterContract {
    interface IView : q.a.a.a.c_2{
        fun showPayCenter(result: PayCenterResult)
    }
    interface IPresenter : q.a.a.a.b_2{
        fun fetchPayCenter()
    }
    interface IModel : q.a.a.a.a{
        fun getPayCenter(): b0<BaseResponse<PayCenterResult>>
    }
}
