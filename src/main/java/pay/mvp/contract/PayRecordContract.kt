/*
 * Declares the MVP roles for paged purchase records. The model requests one page of
 * BuyRecordResult, and the presenter loads a page by number. The view gets each result together
 * with its page.
 */
package pay.mvp.contract

import com.valmevik.box.corelibrary.bean.BaseResponse
import io.reactivex.Observable
import pay.bean.BuyRecordResult

interface PayRecordContract {

    interface IView : app.mvp.core.MvpView {
        fun showBuyRecords(bean: BuyRecordResult, page: Int)
    }

    interface IPresenter : app.mvp.core.MvpPresenter {
        fun getBuyRecordList(page: Int)
    }

    interface IModel : mvp.base.kt.presenter.MvpLifecycle {
        fun requestBuyRecords(page: Int): Observable<BaseResponse<BuyRecordResult>>
    }
}
