/*
 * Forwards the feedback description and link unchanged to LoginRepository.ApiManager.feedBack and
 * returns its observable response.
 */
package login.mvp.model

import com.valmevik.box.corelibrary.bean.BaseResponse
import io.reactivex.Observable
import app.network.api.LoginRepository
import login.bean.FeedBack
import login.mvp.contract.FeedBackContract

class FeedBackModel : app.mvp.base.BaseLifecycle(), FeedBackContract.IModel {
    override fun feedBack(desc: String, link: String): Observable<BaseResponse<FeedBack>>  = LoginRepository.ApiManager.feedBack(desc,link)


}
