/*
 * Declares empty view, presenter and model roles for login, which give the MVP base types their
 * type parameters.
 */
package login.mvp.contract

import mvp.base.kt.presenter.MvpLifecycle
import app.mvp.core.MvpPresenter

interface LoginContract {
    interface IView : app.mvp.core.MvpView {
    }

    interface IPresenter : MvpPresenter {
    }

    interface IModel : MvpLifecycle {
    }
}
