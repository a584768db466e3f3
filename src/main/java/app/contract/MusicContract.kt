/*
 * Empty view, presenter and model roles for music that add nothing to their MVP base interfaces.
 */
package app.contract

import mvp.base.kt.presenter.MvpLifecycle
import app.mvp.core.MvpPresenter
import app.mvp.core.MvpView

interface MusicContract {

    interface IView : MvpView

    interface IPresenter : MvpPresenter

    interface IModel : MvpLifecycle
}
