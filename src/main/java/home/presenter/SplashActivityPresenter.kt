/*
 * A presenter for the splash screen with no calls of its own; it only binds
 * SplashActivityContract's view and model types and names the model class.
 */
package home.presenter

import home.mvp.contract.SplashActivityContract
import home.model.SplashActivityModel
import app.mvp.presenter.BasePresenter

class SplashActivityPresenter : BasePresenter<SplashActivityContract.IView, SplashActivityContract.IModel>(),
    SplashActivityContract.IPresenter {
    /**
     * The model for SplashActivityContract is SplashActivityModel, whose body is empty.
     */
    override fun registerModel(): Class<SplashActivityModel> = SplashActivityModel::class.java
}
