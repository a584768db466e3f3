/*
 * Serves SeriesListContract.IModel by fetching a single serial card, passing cateId to
 * ApiService.fetchSerialCard as its id.
 */
package home.model

import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.bean.SerialCard
import home.api.ApiService
import home.mvp.contract.SeriesListContract
import io.reactivex.Observable
import app.mvp.base.BaseLifecycle

class SeriesListModel : BaseLifecycle(), SeriesListContract.IModel {
    override fun requestSerialCard(cateId: Int): Observable<BaseResponse<SerialCard>> =
        ApiService.fetchSerialCard(id = cateId)
}
