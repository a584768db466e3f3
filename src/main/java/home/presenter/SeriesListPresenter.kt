/*
 * Asks the model for one serial card and hands it to the view, or shows the error message as a
 * toast.
 */
package home.presenter

import app.net.dao.ErrorHandleSubscriber
import com.valmevik.box.corelibrary.bean.SerialCard
import com.valmevik.box.corelibrary.utils.bindToView
import com.valmevik.box.corelibrary.utils.ifNotNull
import home.mvp.contract.SeriesListContract
import home.model.SeriesListModel
import app.mvp.presenter.BasePresenter

class SeriesListPresenter : BasePresenter<SeriesListContract.IView, SeriesListContract.IModel>(),
    SeriesListContract.IPresenter {

    /**
     * Names SeriesListModel as the model class; loadSerialCard reaches it through getModel().
     */
    override fun registerModel(): Class<SeriesListModel> = SeriesListModel::class.java

    override fun loadSerialCard(cateId: Int) {
        // runs only when both model and view are attached
        ifNotNull(getModel(), getView()) { model, view ->
            bindToView(model.requestSerialCard(cateId), view).subscribe(object : ErrorHandleSubscriber<SerialCard?>() {
                override fun onRspError(code: Int, msg: String?, isNet: Boolean) {
                    // The base handling runs first, and then a non-null message is also toasted; a
                    // null msg adds nothing.
                    super.onRspError(code, msg, isNet)
                    msg?.let {
                        view.showToast(it)
                    }
                }

                override fun onResult(t: SerialCard?) {
                    // A null card is dropped silently, so the view is neither updated nor told of
                    // an error.
                    t?.let {
                        view.showSerialCard(it)
                    }
                }
            })
        }
    }

}
