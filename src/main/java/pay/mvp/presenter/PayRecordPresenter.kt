package pay.mvp.presenter

import app.net.dao.ResultSubscriber
import com.valmevik.box.corelibrary.utils.bindView
import com.valmevik.box.corelibrary.utils.ifNotNull
import pay.bean.BuyRecordResult
import pay.mvp.contract.PayRecordContract
import pay.mvp.model.PayRecordModel

class PayRecordPresenter : q.a.a.d.a<PayRecordContract.IView, PayRecordContract.IModel>(), PayRecordContract.IPresenter {
    override fun getBuyRecordList(page: Int) {
        // Nothing is requested when either the model or the view is absent.
        ifNotNull(m(), o()) { model, view ->
            model.requestBuyRecords(page).bindView(view).subscribe(object : ResultSubscriber<BuyRecordResult?>() {
                override fun onResult(t: BuyRecordResult?) {

                    // A null result is dropped, and the view is not told anything.
                    t?.let {
                        view.showBuyRecords(it, page)
                        // Page 1 only shows the records. Later pages also call c() when the list
                        // is empty and k() otherwise.
                        if (page != 1) {
                                if (it.list.size == 0) {
                                    view.c()
                                } else {
                                    view.k()
                                }
                        }
                    }
                }

                override fun onRspError(errorCode: Int, showMsg: String?, logError: Boolean) {
                    // The base error handling runs first. The message reaches the view's a() only
                    // when it is non-null.
                    super.onRspError(errorCode, showMsg, logError)
                    showMsg?.let { view.a(it) }
                }
            })
        }

    }

    override fun n(): Class<PayRecordModel> {
        return PayRecordModel::class.java
    }
}
