/*
 * Serves SeriesContract.IModel with the paged list of serial cards from ApiService. Each call is
 * independent, and the page number is passed through exactly as given.
 */
package home.model

import com.valmevik.box.corelibrary.bean.BaseListBean
import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.bean.SerialCard
import home.api.ApiService
import home.mvp.contract.SeriesContract
import io.reactivex.Observable
import app.mvp.base.BaseLifecycle

class SerialListModel : BaseLifecycle(), SeriesContract.IModel {
    override fun requestSerialCards(page: Int): Observable<BaseResponse<BaseListBean<SerialCard>>> =
        ApiService.fetchSerialCards(page)
}
