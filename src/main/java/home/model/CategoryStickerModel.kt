package home.model

import com.valmevik.box.corelibrary.bean.BaseListBean
import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.bean.Sticker
import home.api.ApiService
import home.mvp.contract.HomeContract
import io.reactivex.Observable
import app.mvp.base.BaseLifecycle

class CategoryStickerModel : BaseLifecycle(), HomeContract.IModel {
    /**
     * This is the same call as HomeModel.requestStickers: the category endpoint, by page.
     */
    override fun requestStickers(page: Int): Observable<BaseResponse<BaseListBean<Sticker>>> =
        ApiService.fetchCategoryStickers(page)
}
