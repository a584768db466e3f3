package home.presenter

import home.mvp.contract.HomeTabContract
import home.model.ThemeModel
import mvp.ljb.kt.presenter.BaseMvpPresenter

class ThemePresenter : BaseMvpPresenter<HomeTabContract.View2, HomeTabContract.Model>(), HomeTabContract.Presenter {
    /**
     * The returned class must implement HomeTabContract.Model to match the presenter's model type.
     */
    override fun registerModel(): Class<ThemeModel> = ThemeModel::class.java
}
