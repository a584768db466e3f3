package app.webview.contract

import app.mvp.base.LifecycleMarker
import mvp.base.kt.presenter.MvpLifecycle
import app.mvp.presenter.PresenterContract

/**
 * Groups the view, presenter and model types for the web view screen.
 */
interface WebViewContract {
    interface IView: LifecycleMarker

    interface IPresenter: PresenterContract

    interface IModel: MvpLifecycle
}
