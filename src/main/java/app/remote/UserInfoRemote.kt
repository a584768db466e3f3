package app.remote

import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.bean.UpdateUserInfoRes
import app.net.dao.RemoteDao
import i.a.b0
import mine.contract.MineContract
import app.mvp.base.BaseLifecycle

/**
 * description ：用户信息数据层
 */
class UserInfoRemote : BaseLifecycle(), MineContract.IModel {

    /**
     * Delegates straight to RemoteDao.instance; no caching or mapping happens at this layer.
     */
    override fun fetchUserInfo(): b0<BaseResponse<UpdateUserInfoRes>> {
        return RemoteDao.instance.fetchUserInfo()
    }
}
