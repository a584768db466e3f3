package app.model

import cocos.bean.FingerBean
import app.contract.FingerContract
import cocos.net.api.CocosApi
import com.valmevik.box.corelibrary.bean.BaseListBean
import com.valmevik.box.corelibrary.bean.BaseResponse
import i.a.b0
import app.mvp.base.BaseLifecycle

/**
 * Passes the finger request straight through to CocosApi without caching or mapping.
 */
class FingerModelImpl : BaseLifecycle(), FingerContract.IModel  {

    override fun requestFingers(): b0<BaseResponse<BaseListBean<FingerBean>>> {
        return CocosApi.getFingers()
    }

}
