/*
 * Declares the roles for paged selections per tab. The tab id travels from the presenter through
 * the model request to the view callback.
 */
package home.mvp.contract

import com.valmevik.box.corelibrary.bean.BaseListBean
import com.valmevik.box.corelibrary.bean.BaseResponse
import app.mvp.core.MvpPresenter
import app.mvp.core.MvpView
import mvp.base.kt.presenter.MvpLifecycle
import home.bean.Selection
import io.reactivex.Observable

interface SelectionContract {

    interface IModel : MvpLifecycle {

        fun requestSelections(tab_id: Int, page: Int): Observable<BaseResponse<BaseListBean<Selection>>>

    }

    interface IView : MvpView {

        /**
         * The tab id comes back with the list, so the view can tell which tab a result belongs to.
         */
        fun showSelections(tab_id: Int, selections: MutableList<Selection>)

    }

    interface IPresenter : MvpPresenter {

        fun loadSelections(tab_id: Int, page: Int)

    }

}
