package home.mvp.contract

import common.mvp.base.core.BasePresenter
import common.mvp.base.core.BaseView
import mvp.base.kt.presenter.MvpLifecycle

/**
 * None of the three interfaces adds anything to its base type.
 */
interface SplashActivityContract {
    interface IModel : MvpLifecycle {

    }

    interface IView : BaseView {

    }

    interface IPresenter : BasePresenter {

    }
}
