package login.mvp.contract

import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract

interface SettingContract {
    interface IView : q.a.a.a.c_2 {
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
        fun cancelClearMemory()
    }

    interface IModel : IModelContract {
    }
}
