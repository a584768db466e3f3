package pay.mvp.presenter

import app.net.dao.ErrorHandleSubscriber
import com.valmevik.box.corelibrary.utils.bindView
import com.valmevik.box.corelibrary.utils.ifNotNull
import pay.bean.BuyRecordResult
import pay.mvp.contract.PayRecordContract
import pay.mvp.model.PayRecordModel

class PayRecordPresenter : app.mvp.presenter.BasePresenter<PayRecordContract.IView, PayRecordContract.IModel>(), PayRecordContract.IPresenter {
    override fun getBuyRecordList(page: Int) {
        // Nothing is requested when either the model or the view is absent.
        ifNotNull(getModel(), getView()) { model, view ->
            model.requestBuyRecords(page).bindView(view).subscribe(object : ErrorHandleSubscriber<BuyRecordResult?>() {
                override fun onResult(t: BuyRecordResult?) {

                    // A null result is dropped, and the view is not told anything.
                    t?.let {
                        view.showBuyRecords(it, page)
                        // Page 1 only shows the records. Later pages also call loadMoreEnd() when the
                        // list is empty and loadMoreComplete() otherwise.
                        if (page != 1) {
                                if (it.list.size == 0) {
                                    view.loadMoreEnd()
                                } else {
                                    view.loadMoreComplete()
                                }
                        }
                    }
                }

                override fun onRspError(errorCode: Int, showMsg: String?, logError: Boolean) {
                    // The base error handling runs first. The message reaches the view's showToast() only
                    // when it is non-null.
                    super.onRspError(errorCode, showMsg, logError)
                    showMsg?.let { view.showToast(it) }
                }
            })
        }

    }

    override fun registerModel(): Class<PayRecordModel> {
        return PayRecordModel::class.java
    }
}
