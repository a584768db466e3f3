/*
 * Runs one request, fetchUserInfo, only when model and view both exist. Its result replaces the
 * stored LoginInfo before showUserInfo is called.
 */
package mine.mvp.presenter

import app.cache.TokenStore
import app.net.dao.ErrorHandleSubscriber
import app.remote.UserInfoRemote
import com.valmevik.box.corelibrary.bean.LoginInfo
import com.valmevik.box.corelibrary.bean.UpdateUserInfoRes
import com.valmevik.box.corelibrary.utils.bindToView
import com.valmevik.box.corelibrary.utils.ifNotNull
import app.mvp.presenter.BasePresenter
import mine.contract.MineContract

/**
 * Reads the user from the server, keeps it in TokenStore and lets the page redraw from there.
 */
class MinePresenter : BasePresenter<MineContract.IView, MineContract.IModel>(), MineContract.IPresenter {

    override fun registerModel(): Class<UserInfoRemote> = UserInfoRemote::class.java

    override fun loadData() {
        ifNotNull(getModel(), getView()) { model, view ->
            bindToView(model.fetchUserInfo(), view).subscribe(object : ErrorHandleSubscriber<UpdateUserInfoRes>() {
                override fun onResult(data: UpdateUserInfoRes?) {
                    // A null result leaves both TokenStore and the view unchanged.
                    data ?: return
                    // The login type comes from the current session, not from the response: 1 for
                    // a phone login, otherwise 2.
                    val loginType = if (TokenStore.isLoginByPhone) 1 else 2
                    // The stored token is kept, and only user_info is taken from the response.
                    TokenStore.saveLoginInfo(LoginInfo(TokenStore.token, data.user_info, loginType))
                    view.showUserInfo()
                }
            })
        }
    }
}
