/*
 * Serves SelectionContract.IModel with one stateless request: the selections under the given id,
 * one page at a time, returned straight from ApiService.
 */
package home.model

import com.valmevik.box.corelibrary.bean.BaseListBean
import com.valmevik.box.corelibrary.bean.BaseResponse
import home.api.ApiService
import home.bean.Selection
import home.mvp.contract.SelectionContract
import io.reactivex.Observable
import app.mvp.base.BaseLifecycle

class SelectionModel : BaseLifecycle(), SelectionContract.IModel {
    override fun requestSelections(id: Int, page: Int): Observable<BaseResponse<BaseListBean<Selection>>> =
        ApiService
            .fetchSelections(id, page)
}
