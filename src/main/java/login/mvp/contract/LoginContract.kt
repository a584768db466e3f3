package login.mvp.contract

import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract

/**
 * Declares nothing beyond the base view, presenter and model contracts.
 */
interface LoginContract {
    interface IView : q.a.a.a.c_2 {
    }

    interface IPresenter : IPresenterContract {
    }

    interface IModel : IModelContract {
    }
}
