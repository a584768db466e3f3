/*
 * Fetches one page of stickers of a given status through the StickerRemote model and passes it to
 * the sticker view. loadStickers runs only when both the model and the view exist, and bindToView
 * ties the request to the view. A successful page goes to showStickers and then sets the load-more
 * state. A failed request reports loadFail with the same page number.
 */
package mine.mvp.presenter

import app.net.dao.ErrorHandleSubscriber
import app.remote.StickerRemote
import com.valmevik.box.corelibrary.bean.BaseListBean
import com.valmevik.box.corelibrary.bean.Sticker
import com.valmevik.box.corelibrary.utils.bindToView
import com.valmevik.box.corelibrary.utils.ifNotNull
import app.mvp.presenter.BasePresenter
import mine.contract.StickerContract

/**
 * One page of the user's stickers of a status (1 in progress, 2 finished).
 */
class StickerPresenter : BasePresenter<StickerContract.IView, StickerContract.IModel>(),
    StickerContract.IPresenter {

    override fun registerModel(): Class<StickerRemote> = StickerRemote::class.java

    override fun loadStickers(page: Int, status: Int) {
        ifNotNull(getModel(), getView()) { model, view ->
            bindToView(model.requestStickers(page, status), view).subscribe(object : ErrorHandleSubscriber<BaseListBean<Sticker>>() {
                override fun onResult(data: BaseListBean<Sticker>?) {
                    // A null response counts as an empty list, so it takes the same path as a page
                    // with no items.
                    val list = data?.list ?: mutableListOf()
                    // An empty first page shows the empty view; an empty later page ends loading more.
                    if (page == 1 && list.isEmpty()) {
                        view.showEmpty()
                        return
                    }
                    // A later page that is empty still reaches showStickers before loadMoreEnd
                    // stops further loading.
                    view.showStickers(list, page)
                    if (list.isEmpty()) view.loadMoreEnd() else view.loadMoreComplete()
                }

                override fun onRspError(code: Int, msg: String?, showToast: Boolean) {
                    // super runs first, so the base error handling happens before the view hears
                    // of the failure.
                    super.onRspError(code, msg, showToast)
                    view.loadFail(msg ?: "", page)
                }
            })
        }
    }
}
