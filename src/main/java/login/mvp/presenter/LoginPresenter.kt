/*
 * Binds the login view and model to BasePresenter, naming LoginModel as the model class through
 * registerModel and adding no behaviour.
 */
package login.mvp.presenter

import login.mvp.contract.LoginContract
import login.mvp.model.LoginModel
import app.mvp.presenter.BasePresenter

class LoginPresenter : BasePresenter<LoginContract.IView, LoginContract.IModel>(), LoginContract.IPresenter {
    override fun registerModel(): Class<LoginModel> = LoginModel::class.java

}
