package login.mvp.presenter

import login.mvp.contract.LoginContract
import login.mvp.model.LoginModel
import mvp.ljb.kt.presenter.BaseMvpPresenter

class LoginPresenter : BaseMvpPresenter<LoginContract.IView, LoginContract.IModel>(), LoginContract.IPresenter {
    /**
     * Tells the base presenter which model class backs this presenter.
     */
    override fun registerModel(): Class<LoginModel> = LoginModel::class.java

}
