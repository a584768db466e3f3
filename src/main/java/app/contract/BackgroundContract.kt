/*
 * Defines the three roles for the background list: a model that returns an Observable of a
 * BaseResponse-wrapped BgBean list, a presenter with a load call, and a view that receives the
 * plain mutable list.
 */
package app.contract

import cocos.bean.BgBean
import com.valmevik.box.corelibrary.bean.BaseListBean
import com.valmevik.box.corelibrary.bean.BaseResponse
import io.reactivex.Observable
import mvp.base.kt.presenter.MvpLifecycle
import app.mvp.core.MvpPresenter
import app.mvp.core.MvpView

interface BackgroundContract {

    interface IView : MvpView {

        fun backgrounds(data: MutableList<BgBean>)

    }

    interface IPresenter : MvpPresenter {

        fun loadBackgrounds()

    }

    interface IModel : MvpLifecycle {

        fun requestBackgrounds(): Observable<BaseResponse<BaseListBean<BgBean>>>

    }
}
