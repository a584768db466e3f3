package home.mvp.contract

import com.valmevik.box.corelibrary.bean.BaseListBean
import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.bean.Sticker
import common.mvp.base.core.BasePresenter
import common.mvp.base.core.BaseView
import mvp.base.kt.presenter.MvpLifecycle
import io.reactivex.Observable

interface HomeContract {
    interface IModel : MvpLifecycle {

        /**
         * Pages by number only. No id or filter is passed.
         */
        fun requestStickers(page: Int): Observable<BaseResponse<BaseListBean<Sticker>>>
    }

    interface IView : BaseView {

        fun showStickers(stickers: MutableList<Sticker>)


        fun showMoreStickers(stickers: MutableList<Sticker>)
    }

    interface IPresenter : BasePresenter {

        /**
         * Takes no page, unlike loadStickers.
         */
        fun refresh()

        fun loadStickers(page: Int)
    }
}
