/*
 * Sends the account-cancel request through the model, bound to the view's lifecycle, and reports
 * success to the view.
 */
package login.mvp.presenter

import app.net.dao.ErrorHandleSubscriber
import com.valmevik.box.corelibrary.bean.EmptyBean
import com.valmevik.box.corelibrary.utils.bindToLifecycle
import com.valmevik.box.corelibrary.utils.hideLoading
import login.mvp.contract.LogoutAccountContract
import login.mvp.model.LogoutAccountModel
import app.mvp.presenter.BasePresenter

class LogoutAccountPresenter : BasePresenter<LogoutAccountContract.IView, LogoutAccountContract.IModel>(), LogoutAccountContract.IPresenter {
    override fun registerModel(): Class<LogoutAccountModel> = LogoutAccountModel::class.java

    /**
     * Asks the server to cancel the account; a refusal shows its message and closes the loading.
     */
    override fun logout() {
        val view = getView() ?: return
        getModel()?.logout()?.bindToLifecycle(view)?.subscribe(object : ErrorHandleSubscriber<EmptyBean>() {
            override fun onResult(data: EmptyBean?) {
                // Success only notifies the view; this presenter shows no loading itself.
                getView()?.onLogoutSuccess()
            }

            override fun onRspError(code: Int, msg: String?, showToast: Boolean) {
                super.onRspError(code, msg, showToast)
                // hideLoading is the imported corelibrary function, not a view method, and it runs
                // after the base error handling.
                hideLoading()
            }
        })
    }
}
