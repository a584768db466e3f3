/*
 * Declares MVP roles for clearing the cache. The presenter starts or cancels the clearing, the
 * view shows loading and hears of success, and the model declares nothing.
 */
package login.mvp.contract

import mvp.base.kt.presenter.MvpLifecycle
import app.mvp.core.MvpPresenter

interface SettingContract {
    interface IView : app.mvp.core.MvpView {
        fun hideLoading()
        fun showLoading()
        fun onClearSuccess()
    }

    interface IPresenter : MvpPresenter {
        fun clearCache()
        fun cancelClearCache()
    }

    interface IModel : MvpLifecycle {
    }
}
