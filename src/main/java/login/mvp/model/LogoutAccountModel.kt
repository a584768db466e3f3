/*
 * Forwards logout to LoginRepository.ApiManager.logout and returns its observable, adding no
 * handling of its own.
 */
package login.mvp.model

import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.bean.EmptyBean
import io.reactivex.Observable
import app.network.api.LoginRepository
import login.mvp.contract.LogoutAccountContract

class LogoutAccountModel : app.mvp.base.BaseLifecycle(), LogoutAccountContract.IModel {
    override fun logout(): Observable<BaseResponse<EmptyBean>> = LoginRepository.ApiManager.logout()
}
