/*
 * Fetches the pay-center goods through PayCenterModel, with the request bound to the view, and
 * passes a non-null result to showPayCenter.
 */
package pay.mvp.presenter

import app.net.dao.ErrorHandleSubscriber
import com.valmevik.box.corelibrary.utils.bindView
import com.valmevik.box.corelibrary.utils.ifNotNull
import pay.bean.PayCenterResult
import pay.mvp.contract.PayCenterContract
import pay.mvp.model.PayCenterModel

class PayCenterPresenter : app.mvp.presenter.BasePresenter<PayCenterContract.IView, PayCenterContract.IModel>(), PayCenterContract.IPresenter {
    override fun fetchPayCenter() {
        ifNotNull(getModel(), getView()) { model, view ->
            model.getPayCenter().bindView(view).subscribe(object : ErrorHandleSubscriber<PayCenterResult?>() {
                override fun onResult(t: PayCenterResult?) {
                    // A null result is dropped and leaves the view unchanged. No error method is
                    // overridden, so failures get only the subscriber's base handling.
                    t?.let { view.showPayCenter(it) }
                }
            })
        }
    }

    override fun registerModel(): Class<PayCenterModel> {
        return PayCenterModel::class.java
    }
}
