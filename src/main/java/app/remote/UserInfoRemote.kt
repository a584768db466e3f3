package app.remote

import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.bean.UpdateUserInfoRes
import app.net.dao.CoreDao
import io.reactivex.Observable
import mine.contract.MineContract
import app.mvp.base.BaseLifecycle

/**
 * description ：用户信息数据层
 */
class UserInfoRemote : BaseLifecycle(), MineContract.IModel {

    /**
     * Delegates straight to CoreDao; no caching or mapping happens at this layer.
     */
    override fun fetchUserInfo(): Observable<BaseResponse<UpdateUserInfoRes>> {
        return CoreDao.getUserInfo()
    }
}
