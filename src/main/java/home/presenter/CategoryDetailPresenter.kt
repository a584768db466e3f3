/*
 * Loads pages of stickers from three model sources and buys goods. The three loaders only choose
 * the request. show subscribes to it, bound to the view, and passes the list with its page number,
 * so the view decides whether to replace or append. Paging ends on an empty page, and a failure
 * returns the message and page.
 */
package home.presenter

import app.net.dao.ErrorHandleSubscriber
import com.valmevik.box.corelibrary.utils.bindToView
import com.valmevik.box.corelibrary.utils.ifNotNull
import app.mvp.presenter.BasePresenter
import com.valmevik.box.corelibrary.bean.BaseListBean
import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.bean.BuyGoodsResult
import com.valmevik.box.corelibrary.bean.Sticker
import home.model.ShopModel
import home.mvp.contract.CategoryDetailContract
import io.reactivex.Observable

class CategoryDetailPresenter : BasePresenter<CategoryDetailContract.IView, CategoryDetailContract.IModel>(),
    CategoryDetailContract.IPresenter {

    override fun registerModel(): Class<ShopModel> = ShopModel::class.java

    /**
     * The member (VIP) stickers.
     */
    override fun loadStickers(page: Int) {
        // Without a model, no request is made and the view is not told.
        getModel()?.let { show(it.requestStickers(page), page) }
    }

    /**
     * The hidden (collected) stickers.
     */
    override fun loadMore(page: Int) {
        getModel()?.let { show(it.requestMoreStickers(page), page) }
    }

    override fun loadStickersPage(categoryId: Int, page: Int) {
        getModel()?.let { show(it.requestStickersPage(categoryId, page), page) }
    }

    private fun show(request: Observable<BaseResponse<BaseListBean<Sticker>>>, page: Int) {
        // Without a view, the request is dropped before anything subscribes to it.
        val view = getView() ?: return
        bindToView(request, view).subscribe(object : ErrorHandleSubscriber<BaseListBean<Sticker>>() {
            override fun onResult(data: BaseListBean<Sticker>?) {
                // A null response or list is passed on as an empty page.
                val list = data?.list ?: mutableListOf()
                view.categoryDetail(list, page)
                // An empty page is the end of the list.
                if (list.isEmpty()) view.loadMoreEnd() else view.loadMoreComplete()
            }

            override fun onRspError(code: Int, msg: String?, showToast: Boolean) {
                super.onRspError(code, msg, showToast)
                view.loadFail(msg ?: "", page)
            }
        })
    }

    override fun buyGoods(goods_id: Int, pay_type: Int) {
        ifNotNull(getModel(), getView()) { model, view ->
            bindToView(model.requestBuyGoods(goods_id, pay_type), view).subscribe(object : ErrorHandleSubscriber<BuyGoodsResult>() {
                // With no onRspError override, an error reaches only the base subscriber. The view
                // gets only successful results, together with goods_id and pay_type.
                override fun onResult(data: BuyGoodsResult?) {
                    data?.let {
                        view.useCandyBuyResult(goods_id, it, pay_type)
                    }
                }
            })
        }
    }
}
