/*
 * Drives the recommend page from HomeModel. Page 1 fetches the whole page, while later pages fetch
 * stickers and wrap them as a HomeRecommend row, so showHomeRecommend is the view's one entry
 * point for both. buyGoods runs a purchase and returns the result together with the ids it was
 * made for.
 */
package home.mvp.presenter

import app.net.dao.ErrorHandleSubscriber
import com.valmevik.box.corelibrary.utils.bindToView
import com.valmevik.box.corelibrary.utils.ifNotNull
import app.mvp.presenter.BasePresenter
import com.valmevik.box.corelibrary.bean.BaseListBean
import com.valmevik.box.corelibrary.bean.BuyGoodsResult
import com.valmevik.box.corelibrary.bean.Sticker
import home.bean.HomeRecommend
import home.bean.RecommendSticker
import home.model.HomeModel
import home.mvp.contract.HomeRecommendContract

class RecommendPresenter : BasePresenter<HomeRecommendContract.IView, HomeRecommendContract.IModel>(),
    HomeRecommendContract.IPresenter {

    override fun registerModel(): Class<HomeModel> = HomeModel::class.java

    /**
     * Page 1 is the whole recommend page; later pages carry only the next stickers of "推荐贴贴".
     */
    override fun loadHomeRecommend(page: Int) {
        ifNotNull(getModel(), getView()) { model, view ->
            if (page == 1) {
                bindToView(model.requestHomeRecommend(), view).subscribe(object : ErrorHandleSubscriber<HomeRecommend>() {
                    override fun onResult(data: HomeRecommend?) {
                        data?.let {
                            view.showHomeRecommend(it)
                            // Marks load-more complete so the list can ask for page 2; a null body
                            // skips both calls.
                            view.loadMoreComplete()
                        }
                    }

                    override fun onRspError(code: Int, msg: String?, showToast: Boolean) {
                        super.onRspError(code, msg, showToast)
                        // Both branches report failures with the page number, so the view can tell
                        // a failed first load from a failed load-more.
                        view.loadFail(msg ?: "", page)
                    }
                })
            } else {
                bindToView(model.requestStickers(page), view).subscribe(object : ErrorHandleSubscriber<BaseListBean<Sticker>>() {
                    override fun onResult(data: BaseListBean<Sticker>?) {
                        val list = data?.list ?: mutableListOf()
                        // Page 3, for example, becomes a type 6 row holding RecommendSticker(3,
                        // list), so it reaches the view the same way page 1 does; an empty list is
                        // still passed on.
                        view.showHomeRecommend(HomeRecommend(type = 6, recommendSticker = RecommendSticker(page, list)))
                        // An empty page is the end of the list.
                        if (list.isEmpty()) view.loadMoreEnd() else view.loadMoreComplete()
                    }

                    override fun onRspError(code: Int, msg: String?, showToast: Boolean) {
                        super.onRspError(code, msg, showToast)
                        view.loadFail(msg ?: "", page)
                    }
                })
            }
        }
    }

    /**
     * A refused purchase (too little candy, already owned) only shows the server's message.
     */
    override fun buyGoods(goods_id: Int, pay_type: Int) {
        ifNotNull(getModel(), getView()) { model, view ->
            bindToView(model.requestBuyGoods(goods_id, pay_type), view).subscribe(object : ErrorHandleSubscriber<BuyGoodsResult>() {
                override fun onResult(data: BuyGoodsResult?) {
                    data?.let {
                        // goods_id and pay_type are passed back with the result so the view knows
                        // which purchase it answers; a null body calls nothing.
                        view.showBuyResult(goods_id, it, pay_type)
                    }
                }
            })
        }
    }
}
