/*
 * Declares MVP roles for sending feedback. The presenter passes a description and a link to the
 * model's observable request, and the view hears back through separate success and error
 * callbacks.
 */
package login.mvp.contract

import com.valmevik.box.corelibrary.bean.BaseResponse
import io.reactivex.Observable
import login.bean.FeedBack
import mvp.base.kt.presenter.MvpLifecycle
import app.mvp.core.MvpPresenter

interface FeedBackContract {
    interface IView : app.mvp.core.MvpView {
        fun onFeedBackSuccess()
        fun onFeedBackError()
    }

    interface IPresenter : MvpPresenter {
        fun submitFeedBack(desc: String, link: String)
    }

    interface IModel : MvpLifecycle {
        fun feedBack(desc: String, link: String): Observable<BaseResponse<FeedBack>>
    }
}
