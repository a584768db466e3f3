/*
 * Groups the view, presenter and model roles for the web view screen.
 */
package app.webview.contract

import app.mvp.core.MvpView
import mvp.base.kt.presenter.MvpLifecycle
import app.mvp.core.MvpPresenter

interface WebViewContract {
    interface IView: MvpView

    interface IPresenter: MvpPresenter

    interface IModel: MvpLifecycle
}
