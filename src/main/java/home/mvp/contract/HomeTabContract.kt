/*
 * Declares model, view and presenter roles that add no members to their base interfaces.
 */
package home.mvp.contract

import app.mvp.core.MvpPresenter
import app.mvp.core.MvpView
import mvp.base.kt.presenter.MvpLifecycle

interface HomeTabContract {
    interface IModel : MvpLifecycle {

    }

    interface IView : MvpView {

    }

    interface IPresenter : MvpPresenter {

    }
}
