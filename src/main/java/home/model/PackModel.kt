/*
 * Serves HeadContract.IModel by fetching pack stickers page by page through
 * ApiService.fetchPackStickers, not the category endpoint that HomeModel and CategoryStickerModel
 * use.
 */
package home.model

import com.valmevik.box.corelibrary.bean.BaseListBean
import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.bean.Sticker
import home.api.ApiService
import home.mvp.contract.HeadContract
import io.reactivex.Observable
import app.mvp.base.BaseLifecycle

class PackModel : BaseLifecycle(), HeadContract.IModel {
    override fun requestStickers(page: Int): Observable<BaseResponse<BaseListBean<Sticker>>> =
        ApiService.fetchPackStickers(page)
}
