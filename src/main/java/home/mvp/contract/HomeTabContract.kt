package home.mvp.contract

import app.mvp.core.MvpPresenter as BasePresenter
import app.mvp.core.MvpView as BaseView
import mvp.base.kt.presenter.MvpLifecycle

/**
 * None of the three interfaces adds anything to its base type.
 */
interface HomeTabContract {
    interface IModel : MvpLifecycle {

    }

    interface IView : BaseView {

    }

    interface IPresenter : BasePresenter {

    }
}
