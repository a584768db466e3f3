/*
 * Defines the three roles for the finger list: a model that returns an Observable of a
 * BaseResponse-wrapped FingerBean list, a presenter with a load call, and a view that receives the
 * plain mutable list.
 */
package app.contract

import cocos.bean.FingerBean
import com.valmevik.box.corelibrary.bean.BaseListBean
import com.valmevik.box.corelibrary.bean.BaseResponse
import io.reactivex.Observable
import mvp.base.kt.presenter.MvpLifecycle
import app.mvp.core.MvpPresenter
import app.mvp.core.MvpView

interface FingerContract {

    interface IView : MvpView {

        fun fingers(data: MutableList<FingerBean>)

    }

    interface IPresenter : MvpPresenter {

        fun loadFingers()

    }

    interface IModel : MvpLifecycle {

        fun requestFingers(): Observable<BaseResponse<BaseListBean<FingerBean>>>

    }

}
