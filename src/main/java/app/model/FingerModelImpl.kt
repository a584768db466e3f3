/*
 * Finger model that passes the request straight to CocosApi.getFingers and returns that Observable
 * with no mapping; its lifecycle comes from BaseLifecycle.
 */
package app.model

import cocos.bean.FingerBean
import app.contract.FingerContract
import cocos.api.CocosApi
import com.valmevik.box.corelibrary.bean.BaseListBean
import com.valmevik.box.corelibrary.bean.BaseResponse
import io.reactivex.Observable
import app.mvp.base.BaseLifecycle

class FingerModelImpl : BaseLifecycle(), FingerContract.IModel  {

    override fun requestFingers(): Observable<BaseResponse<BaseListBean<FingerBean>>> {
        return CocosApi.getFingers()
    }

}
