package mine.contract

import com.valmevik.box.corelibrary.bean.BaseListBean
import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.bean.Sticker
import io.reactivex.Observable
import mvp.base.kt.presenter.MvpLifecycle
import app.mvp.core.MvpPresenter
import app.mvp.core.MvpView

interface StickerContract {

    interface IView : MvpView {
        /**
         * page is passed with each request and again with its result. showEmpty is a separate
         * callback from showStickers.
         */
        fun showStickers(list: List<Sticker>, page: Int)
        fun showEmpty()
    }

    interface IPresenter : MvpPresenter {
        fun loadStickers(page: Int, status: Int)
    }

    interface IModel : MvpLifecycle {
        fun requestStickers(page: Int, status: Int): Observable<BaseResponse<BaseListBean<Sticker>>>
    }
}
