/*
 * Declares MVP roles for logging out. The presenter's logout drives the model's logout request,
 * and the view hears back only through onLogoutSuccess, since no error callback is declared.
 */
package login.mvp.contract

import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.bean.EmptyBean
import io.reactivex.Observable
import mvp.base.kt.presenter.MvpLifecycle
import app.mvp.core.MvpPresenter

interface LogoutAccountContract {
    interface IView : app.mvp.core.MvpView {
        fun onLogoutSuccess()
    }

    interface IPresenter : MvpPresenter {
        fun logout()
    }

    interface IModel : MvpLifecycle {
        fun logout(): Observable<BaseResponse<EmptyBean>>
    }
}
