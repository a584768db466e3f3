/*
 * Shows a dialog that binds the user's account through QQ or WeChat. A button sets mLoginType and
 * calls umLogin, which asks the social SDK for the user's profile and shows the loading dialog
 * when that starts. On completion, the name, uid and icon are sent to LoginRepository's bind call.
 * The observer from createLoginObserver then either saves the session or reports the failure.
 * mLoginType must be set before umLogin, because both the bind request and saveLoginData read it.
 * onActivityResult hands results back to the SDK so its callbacks can run.
 */
package app.login.ui

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.analytics.AnalyticsInit
import app.analytics.ShareParams
import com.valmevik.box.corelibrary.viewanimator.AnimationListener.OnStopListener
import com.valmevik.box.corelibrary.viewanimator.ViewAnimator
import app.cache.TokenStore
import app.common.ToastUtil
import com.valmevik.box.corelibrary.nicedialog.BaseNiceDialog
import com.valmevik.box.corelibrary.nicedialog.ViewHolder
import app.events.BusHelper
import app.events.EventMessage
import app.loading.LoadingDialog
import app.network.api.LoginRepository
import app.util.DebugLog
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.Utils
import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.bean.LoginInfo
import com.valmevik.box.corelibrary.utils.dismissLoadingDialog
import com.valmevik.box.corelibrary.utils.dp2px
import com.valmevik.box.corelibrary.utils.showLoadingDialog
import com.valmevik.login.R
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlin.properties.Delegates

class BindLoginDialog : BaseNiceDialog() {

    var viewAnimator: ViewAnimator? = null

    private var loadingDialog: LoadingDialog? = null

    /**
     * Sent as the "from" value of the login_success analytics event; onCancel fills it from the
     * KEY_FROM argument.
     */
    var mFrom: String = ""

    /**
     * Delegates.notNull throws IllegalStateException if this is read before its first assignment;
     * the click handlers assign 1 for QQ and 2 for WeChat before any request is made.
     */
    private var mLoginType by Delegates.notNull<Int>()

    /**
     * The toast is shown even when data is null, but saving and dismissing happen only for a
     * non-null loginInfo.
     */
    private fun onBindSuccess(loginInfo: LoginInfo?) {
        ToastUtil.showMessage("账号绑定成功，可以愉快的购买商品了")
        loginInfo?.let {
            saveLoginData(it)
            dismissLoadingDialog()
            dismissAllowingStateLoss()
        }
    }

    /**
     * Bind and login requests share this observer. A response counts as success only when its code
     * is 200; any other code closes the loading dialog and shows the server's msg. A transport
     * error shows the exception message when there is one.
     */
    private fun createLoginObserver(uuid: String): Observer<BaseResponse<LoginInfo>> {
        return object : Observer<BaseResponse<LoginInfo>> {
            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(t: BaseResponse<LoginInfo>) {
                if (t.code == 200) {
                    onBindSuccess(t.data)
                } else {
                    dismissLoadingDialog()
                    ToastUtil.showMessage(t.msg)
                }
            }

            override fun onError(e: Throwable) {
                dismissLoadingDialog()
                e.message?.let {
                    ToastUtil.showMessage(it)
                }
            }
        }
    }


    /**
     * Maps the login type to an analytics label; for example, type 2 logs the WeChat label with
     * from set to mFrom, and any type other than 1, 2 or 6 logs an empty string.
     */
    private fun reportLoginSuccess() {
        val type = when (mLoginType) {
            1 -> "QQ登录"
            2 -> "微信登录"
            6 -> "游客登录"
            else -> ""
        }
        AnalyticsInit.eventLog(
            "login_success",
            ShareParams.pairMap("type", type, "from", mFrom)
        )
    }

    /**
     * Sends empty nick and head values, using the analytics UUID as the identifier and the current
     * mLoginType.
     */
    private fun visitorLogin() {
        val uuid = AnalyticsInit.getUUID()
        LoginRepository.ApiManager.login("", "", uuid, mLoginType)
            .subscribe(createLoginObserver(uuid))
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // A missing KEY_FROM leaves mFrom as the empty string.
        arguments?.let {
            mFrom = it.getString(KEY_FROM, "")
        }
    }


    override fun intLayoutId(): Int = R.layout.login_dialog_bind


    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
        var canClick = true
        val tvQQLogin = holder.getView<TextView>(R.id.tv_qq_login)
        val tvWeChatLogin = holder.getView<TextView>(R.id.tv_we_chat_login)
        val ivClose = holder.getView<ImageView>(R.id.iv_close)
        // applySingleDebouncing drops rapid repeat taps on the same view, so one press starts at
        // most one authorisation.
        ClickUtils.applySingleDebouncing(tvQQLogin, object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (canClick) {
                    mLoginType = 1
                    umLogin(SHARE_MEDIA.QQ, dialog)
                }
            }

        })

        ClickUtils.applySingleDebouncing(tvWeChatLogin, object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (canClick) {
                    mLoginType = 2
                    umLogin(SHARE_MEDIA.WEIXIN, dialog)
                }
            }

        })
        ivClose.setOnClickListener {
            dialog.dismissAllowingStateLoss()
        }
    }

    /**
     * Stores the login info and type, then broadcasts the info on the event bus under message code
     * 3.
     */
    private fun saveLoginData(loginInfo: LoginInfo) {
        TokenStore.instance.saveLoginInfo(loginInfo)
        TokenStore.instance.saveLoginType(mLoginType)
        BusHelper.postMessage(EventMessage(3, loginInfo))
    }

    private fun umLogin(platform: SHARE_MEDIA, dialog: BaseNiceDialog) {
        val shareConfig = UMShareConfig()
        // The config is set on the app-wide UMShareAPI instance before getPlatformInfo, so it
        // applies to this request.
        shareConfig.isNeedAuthOnGetUserInfo(true)
        val shareApi = UMShareAPI.get(Utils.getApp())
        shareApi.setShareConfig(shareConfig)
        shareApi
            .getPlatformInfo(dialog.activity, platform, object : UMAuthListener {
                override fun onStart(media: SHARE_MEDIA?) {
                    DebugLog.debug("zzs", "onStart")
                    showLoadingDialog(activity)
                }

                override fun onComplete(
                    media: SHARE_MEDIA?,
                    action: Int,
                    data: MutableMap<String, String>
                ) {
                    // Missing keys fall back to empty strings, so the bind request never receives
                    // null values.
                    val nick = data["name"] ?: ""
                    val uuId = data["uid"] ?: ""
                    val headURl = data["iconurl"] ?: ""
                    DebugLog.debug("zzs","name: ${nick} uid: ${uuId}")
                    LoginRepository.ApiManager.bind(nick, headURl, uuId, mLoginType)
                        .subscribe(createLoginObserver(uuId))
                }

                // Cancel and error only close the loading dialog; no request is sent and no
                // message is shown.
                override fun onCancel(media: SHARE_MEDIA?, action: Int) {
                    dismissLoadingDialog()
                }

                override fun onError(media: SHARE_MEDIA?, action: Int, error: Throwable?) {
                    DebugLog.debug("zzs","onError: ")
                    dismissLoadingDialog()
                }
            })
    }

    // Scales the tip in from its top edge and hides it again 1.5 s after the animation stops.
    private fun startAnimateTips(view: TextView, animator: ViewAnimator?): ViewAnimator? {
        // Returning early while the tip is still visible keeps repeated triggers from restarting
        // it; the tip stays visible about 2 s, that is 500 ms of scaling plus the 1500 ms delay.
        if (view.visibility == View.VISIBLE) {
            return null
        }
        animator?.cancel()
        if (view.visibility != View.VISIBLE) {
            view.visibility = View.VISIBLE
        }
        // The pivot sits 7 dp from the left and on the top edge, so the tip grows downward from
        // that point.
        view.pivotX = dp2px(7)
        view.pivotY = 0f
        return ViewAnimator.animate(view)
            .scale(0f, 0.5f, 1f)
            .duration(500)
            .onStop(object : OnStopListener {
                override fun onStop() {
                    view.postDelayed({
                        view.visibility = View.GONE
                    }, 1500)
                }
            })
            .interpolator(LinearInterpolator())
            .start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The SDK needs these results to finish the authorisation started by getPlatformInfo and to
     * call back the UMAuthListener.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(Utils.getApp()).onActivityResult(
            requestCode, resultCode,
            data
        )
    }

    companion object {

        const val KEY_FROM = "KEY_FROM"

        /**
         * Puts the caller's source into the arguments under KEY_FROM; onCancel reads it back from
         * there.
         */
        private fun newInstance(from: String): BindLoginDialog {
            val dialog = BindLoginDialog()
            dialog.arguments = Bundle().also {
                it.putString(KEY_FROM, from)
            }
            return dialog
        }

        /**
         * Full width, content height, margin 28; the chained setters configure the dialog before
         * it is shown.
         */
        fun show(fm: FragmentManager, from: String) {
            newInstance(from).setWidth(ViewGroup.LayoutParams.MATCH_PARENT).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setMargin(28).setOutCancel(false)
                .show(fm)
        }

    }
}
