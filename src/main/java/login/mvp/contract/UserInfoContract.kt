package login.mvp.contract

import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.bean.UpdateUserInfoRes
import io.reactivex.Observable
import mvp.base.kt.presenter.MvpLifecycle as IModelContract
import app.mvp.core.MvpPresenter as IPresenterContract

interface UserInfoContract {
    interface IView : app.mvp.core.MvpView {
        fun showUserInfoUpdated()
    }

    interface IPresenter : IPresenterContract {
        /**
         * path and nickName may be null; sex defaults to 0 and birthday to an empty string.
         */
        fun updateUserInfo(path: String?,nickName:String?,sex:Int =0,birthday:String = "")
    }

    interface IModel : IModelContract {
        fun updateUserInfo(imgPath: String?,nickName:String?,sex:Int =0,birthday:String = ""): Observable<BaseResponse<UpdateUserInfoRes>>
    }
}
