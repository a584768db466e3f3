/*
 * Sends the feedback text and a link through the model, bound to the view's lifecycle, and reports
 * success or error back to the view.
 */
package login.mvp.presenter

import app.net.dao.ErrorHandleSubscriber
import com.valmevik.box.corelibrary.utils.bindToLifecycle
import login.bean.FeedBack
import login.mvp.contract.FeedBackContract
import login.mvp.model.FeedBackModel
import app.mvp.presenter.BasePresenter

class FeedBackPresenter : BasePresenter<FeedBackContract.IView, FeedBackContract.IModel>(), FeedBackContract.IPresenter {
    override fun registerModel(): Class<FeedBackModel> = FeedBackModel::class.java

    override fun submitFeedBack(desc: String, link: String) {
        val view = getView() ?: return
        // A null model sends nothing and calls neither callback. The returned FeedBack is not
        // read.
        getModel()?.feedBack(desc, link)?.bindToLifecycle(view)?.subscribe(object : ErrorHandleSubscriber<FeedBack>() {
            override fun onResult(data: FeedBack?) {
                getView()?.onFeedBackSuccess()
            }

            override fun onRspError(code: Int, msg: String?, showToast: Boolean) {
                super.onRspError(code, msg, showToast)
                // super runs first, so the base error handling still applies before the view is
                // told.
                getView()?.onFeedBackError()
            }
        })
    }
}
