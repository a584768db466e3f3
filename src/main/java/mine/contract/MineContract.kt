/*
 * Declares the mine screen's MVP roles. The view shows user info, the presenter exposes loadData,
 * and the model fetches user info as an Observable.
 */
package mine.contract

import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.bean.UpdateUserInfoRes
import io.reactivex.Observable
import mvp.base.kt.presenter.MvpLifecycle
import app.mvp.core.MvpPresenter
import app.mvp.core.MvpView

/**
 *Describe: 我的
 */
interface MineContract {

    interface IView : MvpView {
        fun showUserInfo()
    }

    interface IPresenter : MvpPresenter {
        fun loadData()
    }

    interface IModel : MvpLifecycle {
        fun fetchUserInfo(): Observable<BaseResponse<UpdateUserInfoRes>>
    }
}
