package app.contract

import cocos.bean.BgBean
import com.valmevik.box.corelibrary.bean.BaseListBean
import com.valmevik.box.corelibrary.bean.BaseResponse
import i.a.b0
import mvp.base.kt.presenter.MvpLifecycle
import mvp.ljb.kt.contract.MvpPresenter
import mvp.ljb.kt.contract.MvpView

/**
 * Ties the background list view to its presenter and to the model that requests the list.
 */
interface BackgroundContract {

    interface IView : MvpView {

        fun backgrounds(data: MutableList<BgBean>)

    }

    interface IPresenter : MvpPresenter {

        fun loadBackgrounds()

    }

    interface IModel : MvpLifecycle {

        fun requestBackgrounds(): b0<BaseResponse<BaseListBean<BgBean>>>

    }
}
