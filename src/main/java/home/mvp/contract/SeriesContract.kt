/*
 * Declares the roles for a paged list of SerialCard sets. The model returns one page per request.
 * The view has one callback for a fresh list and another for appended cards.
 */
package home.mvp.contract

import com.valmevik.box.corelibrary.bean.BaseListBean
import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.bean.SerialCard
import app.mvp.core.MvpPresenter
import app.mvp.core.MvpView
import mvp.base.kt.presenter.MvpLifecycle
import io.reactivex.Observable

/**
 * 套装列表
 */
interface SeriesContract {
    interface IModel : MvpLifecycle {

        fun requestSerialCards(page: Int): Observable<BaseResponse<BaseListBean<SerialCard>>>
    }

    interface IView : MvpView {

        fun showSerialCards(cards: MutableList<SerialCard>)


        fun showMoreSerialCards(cards: MutableList<SerialCard>)
    }

    interface IPresenter : MvpPresenter {

        fun loadSerialCards(page: Int)

        /**
         * This takes no page, unlike loadSerialCards, so the implementation picks which page to
         * reload.
         */
        fun refresh()
    }
}
