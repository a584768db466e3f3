/*
 * Supplies the contribution request by forwarding the title, images and music unchanged to
 * LoginRepository.ApiManager and returning its observable, while lifecycle handling comes from
 * BaseLifecycle.
 */
package login.mvp.model

import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.bean.EmptyBean
import io.reactivex.Observable
import app.network.api.LoginRepository
import login.mvp.contract.ContributionContract

class ContributionModel : app.mvp.base.BaseLifecycle(), ContributionContract.IModel {
    override fun contribute(title: String, imgs: String, music: String): Observable<BaseResponse<EmptyBean>> = LoginRepository.ApiManager.contribute(title,imgs,music)
}
