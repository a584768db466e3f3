/*
 * Serves CategoryContract.IModel with one category's stickers by page, using the same
 * ApiService.fetchStickersPage call as ShopModel.requestStickersPage.
 */
package home.model

import com.valmevik.box.corelibrary.bean.BaseListBean
import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.bean.Sticker
import home.api.ApiService
import home.mvp.contract.CategoryContract
import io.reactivex.Observable
import app.mvp.base.BaseLifecycle

class StickerModel : BaseLifecycle(), CategoryContract.IModel {
    override fun requestStickers(id: Int, page: Int): Observable<BaseResponse<BaseListBean<Sticker>>> =
        ApiService.fetchStickersPage(id, page)
}
