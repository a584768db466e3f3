package app.remote

import com.valmevik.box.corelibrary.bean.BaseListBean
import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.bean.Sticker
import io.reactivex.Observable
import mine.api.StickerService
import mine.contract.StickerContract
import app.mvp.base.BaseLifecycle

/**
 * description ：贴纸信息数据
 */
class StickerRemote : BaseLifecycle(), StickerContract.IModel {

    /**
     * Passes page and status unchanged to StickerService, so paging rules belong to the caller
     * and the server.
     */
    override fun requestStickers(page: Int, status: Int): Observable<BaseResponse<BaseListBean<Sticker>>> {
        return StickerService.getStickers(page, status)
    }
}
