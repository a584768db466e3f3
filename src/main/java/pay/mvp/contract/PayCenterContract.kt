/*
 * Declares the pay-center MVP roles. The model supplies an observable PayCenterResult response,
 * the presenter asks for it, and the view shows the result.
 */
package pay.mvp.contract

import com.valmevik.box.corelibrary.bean.BaseResponse
import io.reactivex.Observable
import pay.bean.PayCenterResult

interface PayCenterContract {
    interface IView : app.mvp.core.MvpView{
        fun showPayCenter(result: PayCenterResult)
    }
    interface IPresenter : app.mvp.core.MvpPresenter{
        fun fetchPayCenter()
    }
    interface IModel : mvp.base.kt.presenter.MvpLifecycle{
        fun getPayCenter(): Observable<BaseResponse<PayCenterResult>>
    }
}
