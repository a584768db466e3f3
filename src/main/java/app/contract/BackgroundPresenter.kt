/*
 * Asks the model for the backgrounds and passes the list to the view on success. Failures are
 * handled inside ErrorHandleSubscriber.
 */
package app.contract

import app.model.BackgroundModelImpl
import app.mvp.presenter.BasePresenter
import app.net.dao.ErrorHandleSubscriber
import cocos.bean.BgBean
import com.valmevik.box.corelibrary.bean.BaseListBean

/**
 * Loads the game backgrounds (GET goods/backgrounds) and hands the list to the view.
 */
class BackgroundPresenter : BasePresenter<BackgroundContract.IView, BackgroundContract.IModel>(), BackgroundContract.IPresenter {

    override fun registerModel() = BackgroundModelImpl::class.java

    override fun loadBackgrounds() {
        // Model and view are both optional, so nothing is requested before attach. A null result,
        // or a view that has gone away, is silently dropped.
        getModel()?.requestBackgrounds()?.subscribe(object : ErrorHandleSubscriber<BaseListBean<BgBean>>() {
            override fun onResult(data: BaseListBean<BgBean>?) {
                data?.let { getView()?.backgrounds(it.list) }
            }
        })
    }
}
