/*
 * Groups the ad module's MVP view, presenter and model interfaces; none adds members.
 */
package ad.mvp.contract

import mvp.base.kt.presenter.MvpLifecycle
import app.mvp.core.MvpView
import app.mvp.core.MvpPresenter

interface AdContract {
    interface IView : MvpView

    interface IPresenter : MvpPresenter

    interface IModel : MvpLifecycle
}
