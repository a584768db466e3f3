package login.mvp.contract

import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.bean.EmptyBean
import io.reactivex.Observable
import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract

interface LogoutAccountContract {
    interface IView : q.a.a.a.c_2 {
        fun onLogoutSuccess()
    }

    interface IPresenter : IPresenterContract {
        fun logout()
    }

    interface IModel : IModelContract {
        /**
         * The body is an EmptyBean, so callers can act only on success or failure.
         */
        fun logout(): Observable<BaseResponse<EmptyBean>>
    }
}
