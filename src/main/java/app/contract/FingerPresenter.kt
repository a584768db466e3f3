/*
 * Asks the model for the fingertip effects and passes the list to the view on success. Failures
 * are handled inside ErrorHandleSubscriber.
 */
package app.contract

import app.model.FingerModelImpl
import app.mvp.presenter.BasePresenter
import app.net.dao.ErrorHandleSubscriber
import cocos.bean.FingerBean
import com.valmevik.box.corelibrary.bean.BaseListBean

/**
 * Loads the fingertip effects (GET goods/fingers) and hands the list to the view.
 */
class FingerPresenter : BasePresenter<FingerContract.IView, FingerContract.IModel>(), FingerContract.IPresenter {

    override fun registerModel() = FingerModelImpl::class.java

    override fun loadFingers() {
        // Model and view are both optional, so nothing is requested before attach. A null result,
        // or a view that has gone away, is silently dropped.
        getModel()?.requestFingers()?.subscribe(object : ErrorHandleSubscriber<BaseListBean<FingerBean>>() {
            override fun onResult(data: BaseListBean<FingerBean>?) {
                data?.let { getView()?.fingers(it.list) }
            }
        })
    }
}
