package login.mvp.contract

import com.valmevik.box.corelibrary.bean.BaseResponse
import io.reactivex.Observable
import login.bean.FeedBack
import mvp.base.kt.presenter.MvpLifecycle as IModelContract
import app.mvp.core.MvpPresenter as IPresenterContract

interface FeedBackContract {
    interface IView : app.mvp.core.MvpView {
        fun onFeedBackSuccess()
        fun onFeedBackError()
    }

    interface IPresenter : IPresenterContract {
        /**
         * The model returns a FeedBack body, but the view is only told success or error.
         */
        fun submitFeedBack(desc: String, link: String)
    }

    interface IModel : IModelContract {
        fun feedBack(desc: String, link: String): Observable<BaseResponse<FeedBack>>
    }
}
