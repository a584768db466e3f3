/*
 * Background model that passes the request straight to CocosApi.getBackgrounds and returns that
 * Observable with no mapping; its lifecycle comes from BaseLifecycle.
 */
package app.model

import cocos.bean.BgBean
import app.contract.BackgroundContract
import cocos.api.CocosApi
import com.valmevik.box.corelibrary.bean.BaseListBean
import com.valmevik.box.corelibrary.bean.BaseResponse
import io.reactivex.Observable
import app.mvp.base.BaseLifecycle

class BackgroundModelImpl : BaseLifecycle(), BackgroundContract.IModel {

    override fun requestBackgrounds(): Observable<BaseResponse<BaseListBean<BgBean>>> {
        return CocosApi.getBackgrounds()
    }

}
