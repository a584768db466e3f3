/*
 * A presenter for the home tab with no calls of its own; it only ties HomeTabContract's view and
 * model types to HomeTabModel.
 */
package home.presenter

import home.mvp.contract.HomeTabContract
import home.model.HomeTabModel
import app.mvp.presenter.BasePresenter

class HomeTabPresenter : BasePresenter<HomeTabContract.IView, HomeTabContract.IModel>(), HomeTabContract.IPresenter {
    /**
     * The returned class must implement HomeTabContract.IModel to match the presenter's model type.
     */
    override fun registerModel(): Class<HomeTabModel> = HomeTabModel::class.java
}
