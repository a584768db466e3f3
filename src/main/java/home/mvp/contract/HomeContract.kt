/*
 * Declares the roles for a paged sticker list on the home screen. The model returns one page of
 * stickers per request. The view shows either a fresh list or a further batch through its two
 * callbacks.
 */
package home.mvp.contract

import com.valmevik.box.corelibrary.bean.BaseListBean
import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.bean.Sticker
import app.mvp.core.MvpPresenter
import app.mvp.core.MvpView
import mvp.base.kt.presenter.MvpLifecycle
import io.reactivex.Observable

interface HomeContract {
    interface IModel : MvpLifecycle {

        fun requestStickers(page: Int): Observable<BaseResponse<BaseListBean<Sticker>>>
    }

    interface IView : MvpView {

        fun showStickers(stickers: MutableList<Sticker>)


        fun showMoreStickers(stickers: MutableList<Sticker>)
    }

    interface IPresenter : MvpPresenter {

        /**
         * This takes no page, unlike loadStickers, so the starting page is chosen by the
         * implementation.
         */
        fun refresh()

        fun loadStickers(page: Int)
    }
}
