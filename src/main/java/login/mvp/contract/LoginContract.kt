package login.mvp.contract

import mvp.base.kt.presenter.MvpLifecycle as IModelContract
import app.mvp.core.MvpPresenter as IPresenterContract

/**
 * Declares nothing beyond the base view, presenter and model contracts.
 */
interface LoginContract {
    interface IView : app.mvp.core.MvpView {
    }

    interface IPresenter : IPresenterContract {
    }

    interface IModel : IModelContract {
    }
}
