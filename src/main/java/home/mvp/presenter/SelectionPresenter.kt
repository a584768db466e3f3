/*
 * Requests one page of subjects for a tab from the model and hands it to the view. The request is
 * bound to the view and only runs when both model and view exist. After the list arrives, the view
 * is told whether paging ended or completed. A failure hands back the message and the page number.
 */
package home.mvp.presenter

import app.net.dao.ErrorHandleSubscriber
import com.valmevik.box.corelibrary.utils.bindToView
import com.valmevik.box.corelibrary.utils.ifNotNull
import app.mvp.presenter.BasePresenter
import com.valmevik.box.corelibrary.bean.BaseListBean
import home.bean.Selection
import home.model.SelectionModel
import home.mvp.contract.SelectionContract

class SelectionPresenter : BasePresenter<SelectionContract.IView, SelectionContract.IModel>(),
    SelectionContract.IPresenter {

    override fun registerModel(): Class<SelectionModel> = SelectionModel::class.java

    override fun loadSelections(tab_id: Int, page: Int) {
        ifNotNull(getModel(), getView()) { model, view ->
            bindToView(model.requestSelections(tab_id, page), view).subscribe(object : ErrorHandleSubscriber<BaseListBean<Selection>>() {
                override fun onResult(data: BaseListBean<Selection>?) {
                    // A null response or a null list counts as an empty page, so it also ends
                    // paging.
                    val list = data?.list ?: mutableListOf()
                    view.showSelections(tab_id, list)
                    // An empty page is the end of the list.
                    if (list.isEmpty()) view.loadMoreEnd() else view.loadMoreComplete()
                }

                override fun onRspError(code: Int, msg: String?, showToast: Boolean) {
                    super.onRspError(code, msg, showToast)
                    // A null message becomes an empty string, and the page lets the view undo only
                    // a failed load-more.
                    view.loadFail(msg ?: "", page)
                }
            })
        }
    }
}
