/*
 * Loads one category's stickers a page at a time from StickerModel and reports them to the view.
 * The view tells a refresh from a load-more by the page number.
 */
package home.mvp.presenter

import app.net.dao.ErrorHandleSubscriber
import com.valmevik.box.corelibrary.utils.bindToView
import com.valmevik.box.corelibrary.utils.ifNotNull
import app.mvp.presenter.BasePresenter
import com.valmevik.box.corelibrary.bean.BaseListBean
import com.valmevik.box.corelibrary.bean.Sticker
import home.model.StickerModel
import home.mvp.contract.CategoryContract

class CategoryPresenter : BasePresenter<CategoryContract.IView, CategoryContract.IModel>(),
    CategoryContract.IPresenter {

    override fun registerModel(): Class<StickerModel> = StickerModel::class.java

    /**
     * A refresh is page 1 of the same category.
     */
    override fun loadCategory(id: Int) {
        loadStickers(id, 1)
    }

    override fun loadStickers(id: Int, page: Int) {
        // When getModel() or getView() returns null, nothing is requested and the view hears
        // nothing.
        ifNotNull(getModel(), getView()) { model, view ->
            bindToView(model.requestStickers(id, page), view).subscribe(object : ErrorHandleSubscriber<BaseListBean<Sticker>>() {
                override fun onResult(data: BaseListBean<Sticker>?) {
                    // A null body counts as an empty page.
                    val list = data?.list ?: mutableListOf()
                    // Page 1 replaces the list, later pages are appended; an empty page ends it.
                    if (page == 1) view.refreshResult(list) else view.loadMoreData(list)
                    if (list.isEmpty()) view.loadMoreEnd() else view.loadMoreComplete()
                }

                override fun onRspError(code: Int, msg: String?, showToast: Boolean) {
                    super.onRspError(code, msg, showToast)
                    // Passes the page so the view can tell a failed refresh (1) from a failed
                    // load-more; a null message becomes empty.
                    view.loadFail(msg ?: "", page)
                }
            })
        }
    }
}
