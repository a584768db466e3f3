/*
 * Loads pages of serial cards from the model into the view, with each request bound to the view
 * and skipped unless model and view both exist. refresh restarts at page 1, which makes the view
 * replace its list rather than append to it. The page number also goes back with any failure.
 */
package home.mvp.presenter

import app.net.dao.ErrorHandleSubscriber
import com.valmevik.box.corelibrary.utils.bindToView
import com.valmevik.box.corelibrary.utils.ifNotNull
import app.mvp.presenter.BasePresenter
import com.valmevik.box.corelibrary.bean.BaseListBean
import com.valmevik.box.corelibrary.bean.SerialCard
import home.model.SerialListModel
import home.mvp.contract.SeriesContract

class SeriesPresenter : BasePresenter<SeriesContract.IView, SeriesContract.IModel>(),
    SeriesContract.IPresenter {

    override fun registerModel(): Class<SerialListModel> = SerialListModel::class.java

    override fun refresh() {
        // Refreshing goes through loadSerialCards, so it uses the same replace and end-of-list
        // logic.
        loadSerialCards(1)
    }

    override fun loadSerialCards(page: Int) {
        ifNotNull(getModel(), getView()) { model, view ->
            bindToView(model.requestSerialCards(page), view).subscribe(object : ErrorHandleSubscriber<BaseListBean<SerialCard>>() {
                override fun onResult(data: BaseListBean<SerialCard>?) {
                    // A null response or list counts as empty: page 1 then shows an empty list and
                    // paging ends.
                    val list = data?.list ?: mutableListOf()
                    // Page 1 replaces the list, later pages are appended; an empty page ends it.
                    if (page == 1) view.showSerialCards(list) else view.showMoreSerialCards(list)
                    if (list.isEmpty()) view.loadMoreEnd() else view.loadMoreComplete()
                }

                override fun onRspError(code: Int, msg: String?, showToast: Boolean) {
                    super.onRspError(code, msg, showToast)
                    view.loadFail(msg ?: "", page)
                }
            })
        }
    }
}
