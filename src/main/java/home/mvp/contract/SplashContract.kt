package home.mvp.contract

import mvp.base.kt.presenter.MvpLifecycle
import mvp.ljb.kt.contract.MvpPresenter
import mvp.ljb.kt.contract.MvpView

interface SplashContract {

    interface IModel : MvpLifecycle

    interface IPresenter : MvpPresenter {
        fun showAd()
    }

    interface IView : MvpView {
        fun showLaunchAd()
        /**
         * startTime is the millis captured when showAd began.
         */
        fun jumpToMain(startTime: Long)
    }
}
