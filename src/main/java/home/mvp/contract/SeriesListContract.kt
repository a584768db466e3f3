/*
 * Declares the roles for showing a single SerialCard looked up by id. The presenter loads it, the
 * model requests it, and the view shows it.
 */
package home.mvp.contract

import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.bean.SerialCard
import app.mvp.core.MvpPresenter
import app.mvp.core.MvpView
import mvp.base.kt.presenter.MvpLifecycle
import io.reactivex.Observable

interface SeriesListContract {
    interface IModel : MvpLifecycle {
        fun requestSerialCard(id: Int): Observable<BaseResponse<SerialCard>>
    }

    interface IView : MvpView {

        fun showSerialCard(card: SerialCard)


    }

    interface IPresenter : MvpPresenter {

        fun loadSerialCard(id: Int)

    }
}
