package app.contract

import cocos.bean.FingerBean
import com.valmevik.box.corelibrary.bean.BaseListBean
import com.valmevik.box.corelibrary.bean.BaseResponse
import i.a.b0
import mvp.base.kt.presenter.MvpLifecycle
import mvp.ljb.kt.contract.MvpPresenter
import mvp.ljb.kt.contract.MvpView

/**
 * Ties the finger list view to its presenter and to the model that requests the list.
 */
interface FingerContract {

    interface IView : MvpView {

        fun fingers(data: MutableList<FingerBean>)

    }

    interface IPresenter : MvpPresenter {

        fun loadFingers()

    }

    interface IModel : MvpLifecycle {

        fun requestFingers(): b0<BaseResponse<BaseListBean<FingerBean>>>

    }

}
