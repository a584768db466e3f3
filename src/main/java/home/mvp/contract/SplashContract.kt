/*
 * Ties the splash MVP roles together: the presenter starts the flow with showAd, and the view
 * leaves through jumpToMain.
 */
package home.mvp.contract

import mvp.base.kt.presenter.MvpLifecycle
import app.mvp.core.MvpPresenter
import app.mvp.core.MvpView

interface SplashContract {

    interface IModel : MvpLifecycle

    interface IPresenter : MvpPresenter {
        fun showAd()
    }

    interface IView : MvpView {
        fun openMainView()
        fun jumpToMain(startTime: Long)
    }
}
