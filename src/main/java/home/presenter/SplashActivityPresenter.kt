package home.presenter

import home.mvp.contract.SplashActivityContract
import home.model.FeedModel
import app.mvp.presenter.BasePresenter

class HomePresenter : BasePresenter<SplashActivityContract.IView, SplashActivityContract.IModel>(),
    SplashActivityContract.IPresenter {
    /**
     * The model for SplashActivityContract is FeedModel, despite this presenter's name.
     */
    override fun registerModel(): Class<FeedModel> = FeedModel::class.java
}
