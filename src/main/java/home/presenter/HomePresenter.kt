package home.presenter

import home.mvp.contract.SplashActivityContract
import home.model.FeedModel
import mvp.ljb.kt.presenter.BaseMvpPresenter

class HomePresenter : BaseMvpPresenter<SplashActivityContract.View2, SplashActivityContract.Model>(),
    SplashActivityContract.Presenter {
    /**
     * The model for SplashActivityContract is FeedModel, despite this presenter's name.
     */
    override fun registerModel(): Class<FeedModel> = FeedModel::class.java
}
