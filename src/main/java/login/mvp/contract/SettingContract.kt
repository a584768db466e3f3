package login.mvp.contract

import mvp.base.kt.presenter.MvpLifecycle as IModelContract
import app.mvp.core.MvpPresenter as IPresenterContract

interface SettingContract {
    interface IView : app.mvp.core.MvpView {
        fun hideLoading()
        fun showLoading()
        fun onClearSuccess()
    }

    interface IPresenter : IPresenterContract {
        fun clearCache()
        /**
         * Cancels a running cache clear; the model declares nothing, since clearing runs in the
         * presenter.
         */
        fun cancelClearCache()
    }

    interface IModel : IModelContract {
    }
}
