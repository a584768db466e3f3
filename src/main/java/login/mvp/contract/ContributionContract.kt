/*
 * Declares MVP roles for submitting a contribution. The presenter takes the images as a list, but
 * the model's contribute takes a single String, so the presenter must combine them before calling
 * it.
 */
package login.mvp.contract

import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.bean.EmptyBean
import io.reactivex.Observable
import mvp.base.kt.presenter.MvpLifecycle
import app.mvp.core.MvpPresenter

interface ContributionContract {
    interface IView : app.mvp.core.MvpView {
        fun showLoading()
        fun hideLoading()
        fun onContributeSuccess()
    }

    interface IPresenter : MvpPresenter {
        fun submitContribution(title: String, imgs: MutableList<String>, music: String)
    }

    interface IModel : MvpLifecycle {
        fun contribute(title: String, imgs: String, music: String): Observable<BaseResponse<EmptyBean>>
    }
}
