/*
 * Declares MVP roles for updating the user profile, taking a nullable image path and nickname plus
 * sex and birthday. The defaults are declared here, so overrides inherit them and callers may
 * leave out the last two arguments.
 */
package login.mvp.contract

import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.bean.UpdateUserInfoRes
import io.reactivex.Observable
import mvp.base.kt.presenter.MvpLifecycle
import app.mvp.core.MvpPresenter

interface UserInfoContract {
    interface IView : app.mvp.core.MvpView {
        fun showUserInfoUpdated()
    }

    interface IPresenter : MvpPresenter {
        fun updateUserInfo(path: String?,nickName:String?,sex:Int =0,birthday:String = "")
    }

    interface IModel : MvpLifecycle {
        fun updateUserInfo(imgPath: String?,nickName:String?,sex:Int =0,birthday:String = ""): Observable<BaseResponse<UpdateUserInfoRes>>
    }
}
