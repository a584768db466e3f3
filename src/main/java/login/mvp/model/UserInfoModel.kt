/*
 * Forwards a profile update unchanged to CoreDao.updateUserInfo. The override cannot restate
 * defaults, so calls made through the interface use the contract's defaults for sex and birthday.
 */
package login.mvp.model

import app.net.dao.CoreDao
import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.bean.UpdateUserInfoRes
import io.reactivex.Observable
import login.mvp.contract.UserInfoContract

class UserInfoModel : app.mvp.base.BaseLifecycle(), UserInfoContract.IModel {
    override fun updateUserInfo(imgPath: String?, nickName: String?,sex:Int,birthday:String): Observable<BaseResponse<UpdateUserInfoRes>> =
            CoreDao.updateUserInfo(imgPath,nickName,sex,birthday)

}
