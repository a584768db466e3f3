package mine.contract

import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.bean.UpdateUserInfoRes
import io.reactivex.Observable
import mvp.base.kt.presenter.a
import mvp.base.kt.presenter.b_2
import mvp.base.kt.presenter.c_2

/**
 *Describe: 我的
 */
interface MineContract {

    interface IView : c_2 {
        fun showUserInfo()
    }

    interface IPresenter : b_2 {
        fun loadData()
    }

    /**
     * This returns the same response type as a profile update, so both can be handled alike.
     */
    interface IModel : a {
        fun fetchUserInfo(): Observable<BaseResponse<UpdateUserInfoRes>>
    }
}
