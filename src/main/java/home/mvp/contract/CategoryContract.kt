/*
 * Declares the model, view and presenter roles for a per-category sticker list. The model returns
 * one page of stickers for a category id. The view gets separate callbacks for a refreshed list
 * and for further data.
 */
package home.mvp.contract

import com.valmevik.box.corelibrary.bean.BaseListBean
import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.bean.Sticker
import app.mvp.core.MvpPresenter
import app.mvp.core.MvpView
import mvp.base.kt.presenter.MvpLifecycle
import io.reactivex.Observable

interface CategoryContract {
    interface IModel : MvpLifecycle {

        fun requestStickers(id: Int, page: Int): Observable<BaseResponse<BaseListBean<Sticker>>>
    }

    interface IView : MvpView {

        fun refreshResult(data: MutableList<Sticker>)


        fun loadMoreData(data: MutableList<Sticker>)
    }

    interface IPresenter : MvpPresenter {

        /**
         * This takes only the id, unlike loadStickers, so the page it starts from is left to the
         * implementation.
         */
        fun loadCategory(id: Int)

        fun loadStickers(id: Int, page: Int)
    }
}
