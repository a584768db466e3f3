/*
 * Sends a profile edit (nickname, sex, birthday and, when a path is given, a new avatar image)
 * through the model. On success it saves the returned user info with the current token and login
 * type in TokenStore, then tells the view. One observer serves both paths. With no path the model
 * call is subscribed directly; otherwise the image goes through UploadManager first and its
 * address is chained into the model call. A loading dialog opens before the request and is closed
 * on error or on completion.
 */
package login.mvp.presenter

import androidx.fragment.app.FragmentActivity
import app.cache.TokenStore
import app.net.dao.ErrorMessages
import app.common.ToastUtil
import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.bean.LoginInfo
import com.valmevik.box.corelibrary.bean.UpdateUserInfoRes
import com.valmevik.box.corelibrary.bean.UploadBean
import com.valmevik.box.corelibrary.utils.applySchedulers
import com.valmevik.box.corelibrary.utils.bindToLifecycle
import com.valmevik.box.corelibrary.utils.dismissLoading
import com.valmevik.box.corelibrary.utils.imageType
import com.valmevik.box.corelibrary.utils.showLoading
import com.valmevik.box.corelibrary.utils.uploadIfNeeded
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import login.mvp.contract.UserInfoContract
import login.mvp.model.UserInfoModel
import app.mvp.presenter.BasePresenter
import app.upload.UploadManager

class UserInfoPresenter : BasePresenter<UserInfoContract.IView, UserInfoContract.IModel>(), UserInfoContract.IPresenter {
    /**
     * Supplies UserInfoModel as the model class for the base presenter.
     */
    override fun registerModel(): Class<UserInfoModel> = UserInfoModel::class.java

    /**
     * An empty or null path skips the upload and sends no new avatar, so the stored one is kept.
     * Otherwise the avatar is the first result of the image upload.
     */
    override fun updateUserInfo(path: String?, nickName: String?, sex: Int, birthday: String) {
        (getView() as FragmentActivity).showLoading("信息修改中...", false)
        // Both branches below subscribe this same observer, so success and failure are handled the
        // same way whether or not an avatar was uploaded.
        val observer: Observer<BaseResponse<UpdateUserInfoRes>> = object : Observer<BaseResponse<UpdateUserInfoRes>> {
            // The Disposable is not kept, so this observer cannot cancel the request itself.
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(response: BaseResponse<UpdateUserInfoRes>) {
                // A response with no user_info saves nothing and shows no message, but onComplete
                // still closes the loading dialog.
                if (response.data?.user_info!=null) {
                    ToastUtil.showMessage("修改成功")
                    // The current login method is carried into the new LoginInfo: 1 for phone
                    // login, 2 for any other.
                    val loginType = if (TokenStore.getInstance().isLoginByPhone) {
                        1
                    } else {
                        2
                    }
                    // The existing token is reused, so only the user info stored in TokenStore
                    // changes.
                    val info = LoginInfo(TokenStore.getInstance().token, response.data!!.user_info, loginType)
                    TokenStore.getInstance().saveLoginInfo(info)
                    // If the view is already detached, getView() is null and the callback is
                    // skipped.
                    getView()?.showUserInfoUpdated()
                }
            }

            // RxJava calls only one of onError and onComplete, so each must dismiss the loading
            // dialog.
            override fun onError(e: Throwable) {
                dismissLoading()
                ToastUtil.showMessage(ErrorMessages.toErrorMessage(e))
            }

            override fun onComplete() {
                dismissLoading()
            }
        }
        // Both null and "" take this branch.
        if (path.isNullOrEmpty()){
            getModel()?.updateUserInfo(null, nickName, sex, birthday)
                ?.subscribe(observer)
        }else{
            val manager = UploadManager(UploadManager.TYPE_STATIC_IMAGE)
            // Upload the new image first, then send its returned address with the profile update
            path.uploadIfNeeded(path.imageType()) { imgPath, type ->
                val item = UploadBean(imgPath, type)
                // Only one item is uploaded, so urls[0] is its result and goes into the profile
                // update.
                manager.uploadFiles(mutableListOf(item), true)
                    .flatMap { urls ->
                        getModel()?.updateUserInfo(urls[0], nickName, sex, birthday)
                    }.applySchedulers().bindToLifecycle(getView()!!).subscribe(observer)
            }
        }
    }
}
