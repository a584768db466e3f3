package mine.contract

import com.valmevik.box.corelibrary.bean.BaseListBean
import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.bean.Sticker
import io.reactivex.Observable
import mvp.base.kt.presenter.a
import mvp.base.kt.presenter.b_2
import mvp.base.kt.presenter.c_2

interface StickerContract {

    interface IView : c_2 {
        /**
         * loadType is passed with each request and again with its result. showEmpty is a separate
         * callback from showStickers.
         */
        fun showStickers(list: List<Sticker>, loadType: Int)
        fun showEmpty()
    }

    interface IPresenter : b_2 {
        fun loadStickers(loadType: Int, page: Int)
    }

    interface IModel : a {
        fun requestStickers(loadType: Int, page: Int): Observable<BaseResponse<BaseListBean<Sticker>>>
    }
}
