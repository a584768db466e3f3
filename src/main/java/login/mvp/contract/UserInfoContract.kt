package login.mvp.contract

import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.bean.UpdateUserInfoRes
import io.reactivex.Observable
import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract

interface UserInfoContract {
    interface IView : q.a.a.a.c_2 {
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
