/*
 * Presents a login dialog that offers QQ, WeChat and visitor sign-in, each gated behind an
 * agreement checkbox. A QQ or WeChat tap first gets the user's name, uid and avatar from
 * UMShareAPI, while a visitor tap uses an analytics UUID instead. Both paths then call
 * LoginRepository and pass the reply to the observer built by getObserver. A 200 reply logs an
 * analytics event, stores the LoginInfo and login type in TokenStore, posts a bus event and closes
 * the dialog. The tap handler must set mLoginType before any login call, because the reply
 * handling reads it.
 */
package app.login.ui

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.util.DebugLog
import com.blankj.utilcode.util.SpanUtils
import app.analytics.AnalyticsInit
import app.analytics.ShareParams
import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.bean.LoginInfo
import app.cache.TokenStore
import app.common.ColorClickSpan
import app.common.ToastUtil
import app.events.BusHelper
import app.events.EventMessage
import com.valmevik.box.corelibrary.nicedialog.BaseNiceDialog
import com.valmevik.box.corelibrary.nicedialog.ViewHolder
import app.route.navigation.RouteNavigator
import com.valmevik.box.corelibrary.utils.dismissLoading
import com.valmevik.box.corelibrary.utils.dp2px
import com.valmevik.box.corelibrary.utils.showLoading
import com.valmevik.box.corelibrary.viewanimator.ViewAnimator
import app.loading.LoadingDialog
import com.valmevik.login.R
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.Utils
import login.dialog.LoginDialogManager
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.network.api.LoginRepository
import kotlin.properties.Delegates

class LoginDialogFragment : BaseNiceDialog() {

    companion object {
        const val KEY_FROM = "KEY_FROM"

        /**
         * Puts the caller's source string into the arguments and shows the dialog at full width
         * with a margin of 28. setOutCancel(false) keeps taps outside the dialog from closing it.
         */
        fun show(fragmentManager: FragmentManager, from: String) {
            newInstance(from)
                    .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setMargin(28)
                    .setOutCancel(false)
                    .show(fragmentManager)
        }

        /**
         * The source goes into the arguments Bundle rather than a field, so it survives the
         * fragment being recreated.
         */
        private fun newInstance(from: String): LoginDialogFragment {
            val dialogFragment = LoginDialogFragment()
            val bundle = Bundle()
            bundle.putString(KEY_FROM, from)
            dialogFragment.arguments = bundle
            return dialogFragment
        }
    }

    /**
     * Login type sent to the server and saved after success: 1 for QQ, 2 for WeChat, 6 for
     * visitor. Delegates.notNull throws if it is read before a tap handler assigns it.
     */
    private var mLoginType by Delegates.notNull<Int>()
    /**
     * Holds the running tip animation so that startAnimateTips can cancel it.
     */
    var viewAnimator: ViewAnimator? = null
    /**
     * Last argument of the normal login call. It starts at 2, and only the 20004 confirm path
     * sends 1 instead.
     */
    private var mUnfreeze: Int = 2
    private var loadingDialog: LoadingDialog? = null
    /**
     * Collects every login subscription so onDestroyView can dispose them together.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * 来源
     */
    var mFrom = ""

    override fun intLayoutId(): Int = R.layout.login_dialog_login


    /**
     * The activity result of the QQ or WeChat authorization screen is forwarded to UMShareAPI so
     * its listener in qqWeChatLogin can receive the outcome.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(Utils.getApp()).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * On cancel, mFrom is read back from the KEY_FROM argument, defaulting to an empty string.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        arguments?.apply {
            mFrom = getString(KEY_FROM, "")
        }
    }


    /**
     * Runs only for a 200 reply. The analytics event and toast happen even when data is null, but
     * saving, hiding the loading indicator and closing the dialog need a LoginInfo.
     */
    private fun detailLoginSucData(loginInfo: LoginInfo?) {
        umLogin()
        ToastUtil.showMessage("登录成功 欢迎大大")
        if (loginInfo != null) {
            saveLoginData(loginInfo)
            dismissLoading()
            dismissAllowingStateLoss()
        }
    }

    /**
     * 登录成功上报
     */
    private fun umLogin() {
        // Maps the type to an analytics label. For example, a WeChat tap sets 2 and logs the label
        // for 2; any value outside 1, 2 and 6 logs an empty string.
        val loginName = when (mLoginType) {
            1 -> "QQ登录"
            2 -> "微信登录"
            6 -> "游客登录"
            else -> ""
        }
        // Sends login_success with the label as "type" and mFrom as "from".
        AnalyticsInit.eventLog("login_success", ShareParams.pairMap(
                        "type", loginName,
                        "from", mFrom
                )
        )
    }

    /**
     * 保存登录成功后的数据
     */
    private fun saveLoginData(loginInfo: LoginInfo) {
        // Saves both the info and the type, so later readers of TokenStore can tell which method
        // signed in.
        TokenStore.instance.saveLoginInfo(loginInfo)
        TokenStore.instance.saveLoginType(mLoginType)
        // Event code 3 carries the LoginInfo to bus subscribers.
        BusHelper.postMessage(EventMessage(3, loginInfo))
    }

    /**
     * agreed is a local captured by every click listener below. It resets to false whenever the
     * view is bound and is not kept in saved state.
     */
    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
        var agreed = false
        val ivCheckIcon = holder.getView<ImageView>(R.id.iv_select_status)
        val tvUserAgreementTips = holder.getView<TextView>(R.id.tv_user_agreement_tips)
        val tvTips = holder.getView<TextView>(R.id.tv_tips)
        val loginQQ = holder.getView<TextView>(R.id.tv_qq_login)
        val loginVisitor = holder.getView<TextView>(R.id.tv_visitor)
        val loginWX = holder.getView<TextView>(R.id.tv_we_chat_login)
        // LinkMovementMethod lets the click spans in this text receive taps.
        tvUserAgreementTips.movementMethod = LinkMovementMethod.getInstance()
        // Each of the two spans opens a web page through RouteNavigator, passing
        // childFragmentManager and mFrom.
        tvUserAgreementTips.text = SpanUtils()
                .append("我已阅读并同意恋恋贴图的")
                .append("《用户协议》")
                .setClickSpan(object : ColorClickSpan(R.color.login_font_color_ff8080) {
                    override fun onClick(widget: View) {
                        super.onClick(widget)
                        RouteNavigator.openWebPage("https://hd.docs-host.example/secrets/tie_agreement.html", childFragmentManager, mFrom)
                    }
                })
                .append("和")
                .append("《隐私政策》")
                .setClickSpan(object : ColorClickSpan(R.color.login_font_color_ff8080) {
                    override fun onClick(widget: View) {
                        super.onClick(widget)
                        RouteNavigator.openWebPage("https://hd.docs-host.example/secrets/tie_secrets.html", childFragmentManager, mFrom)
                    }
                }).create()
        // Each login button is debounced, so rapid repeat taps start only one request. Without
        // agreement, a tap only plays the tip animation. With agreement, the type is set first and
        // then the login starts.
        ClickUtils.applySingleDebouncing(loginQQ, object : View.OnClickListener {
            override fun onClick(v: View) {
                if (agreed) {
                    mLoginType = 1
                    qqWeChatLogin(SHARE_MEDIA.QQ, dialog)
                } else {
                    viewAnimator = startAnimateTips(tvTips, viewAnimator)
                }
            }
        })
        ClickUtils.applySingleDebouncing(loginVisitor, object : View.OnClickListener {
            override fun onClick(v: View) {
                if (agreed) {
                    mLoginType = 6
                    visitorLogin()
                } else {
                    viewAnimator = startAnimateTips(tvTips, viewAnimator)
                }
            }
        })

        ClickUtils.applySingleDebouncing(loginWX, object : View.OnClickListener {
            override fun onClick(v: View) {
                if (agreed) {
                    mLoginType = 2
                    qqWeChatLogin(SHARE_MEDIA.WEIXIN, dialog)
                } else {
                    viewAnimator = startAnimateTips(tvTips, viewAnimator)
                }
            }
        })
        // agreed is always false at this point, so the icon starts unselected.
        if (agreed) {
            ivCheckIcon.setImageResource(R.mipmap.ic_login_select)
        } else {
            ivCheckIcon.setImageResource(R.mipmap.ic_login_no_select)
        }
        // Toggles agreement and keeps the icon in step with it.
        ivCheckIcon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (agreed) {
                    agreed = false
                    ivCheckIcon.setImageResource(R.mipmap.ic_login_no_select)
                } else {
                    agreed = true
                    ivCheckIcon.setImageResource(R.mipmap.ic_login_select)
                }
            }
        })
        // Closing destroys the view, and onDestroyView then disposes any pending login
        // subscription.
        holder.getView<ImageView>(R.id.iv_close).setOnClickListener {
            dialog.dismissAllowingStateLoss()
        }
    }


    /**
     * Requests the user's profile on the chosen platform, using the activity that hosts the dialog
     * passed in.
     */
    private fun qqWeChatLogin(platType: SHARE_MEDIA, dialogFragment: BaseNiceDialog) {
        val settings = UMShareConfig()
        settings.isNeedAuthOnGetUserInfo(true)
        val shareApi = UMShareAPI.get(Utils.getApp())
        shareApi.setShareConfig(settings)
        shareApi.getPlatformInfo(dialogFragment.activity, platType, object : UMAuthListener {
            override fun onStart(media: SHARE_MEDIA?) {
                DebugLog.debug("LoginAuth", "onStart")
                showLoading(activity)
            }

            // Missing name, uid or iconurl keys fall back to empty strings. The uid becomes the
            // openId and is also captured by getObserver, so a 20004 retry reuses it.
            override fun onComplete(media: SHARE_MEDIA?, action: Int, map: MutableMap<String, String>) {
                val name = map["name"] ?: ""
                val openId = map["uid"] ?: ""
                val avatarUrl = map["iconurl"] ?: ""
                DebugLog.debug("LoginAuth", "name: $name uid: $openId")
                LoginRepository.ApiManager.login(name, avatarUrl, openId, mLoginType, mUnfreeze)
                        .subscribe(getObserver(openId))
            }

            // Cancel and error only hide the loading indicator; no message is shown.
            override fun onCancel(media: SHARE_MEDIA?, action: Int) {
                dismissLoading()
            }

            override fun onError(media: SHARE_MEDIA?, action: Int, error: Throwable?) {
                DebugLog.debug("LoginAuth", "onError: ")
                dismissLoading()
            }
        })
    }

    /**
     * Visitor login sends an empty name and avatar and uses AnalyticsInit's UUID as the openId.
     * Unlike the QQ and WeChat path, it shows no loading indicator before the call.
     */
    private fun visitorLogin() {
        val openId = AnalyticsInit.getUUID()
        LoginRepository.ApiManager.login("", "", openId, mLoginType, mUnfreeze)
                .subscribe(getObserver(openId))
    }

    /**
     * Returns null without animating while the tip is visible, so taps during its roughly 2 second
     * display (500 ms scale-in plus 1500 ms) do not restart it. Otherwise it cancels the previous
     * animator and returns the new one.
     */
    private fun startAnimateTips(tipsView: TextView, animator: ViewAnimator?): ViewAnimator? {
        if (tipsView.visibility == View.VISIBLE) {
            return null
        }
        animator?.cancel()
        if (tipsView.visibility != View.VISIBLE) {
            tipsView.visibility = View.VISIBLE
        }
        // The pivot sits 7 dp from the left at the top edge, so the tip grows out from that point.
        tipsView.pivotX = dp2px(7).toFloat()
        tipsView.pivotY = 0f

        return ViewAnimator.animate(tipsView)
                .scale(0f, 0.5f, 1f)
                .duration(500)
                .onStop {
                    // Setting the tip to GONE after 1500 ms is what lets a later tap animate it
                    // again.
                    tipsView.postDelayed({ tipsView.visibility = View.GONE }, 1500)
                }
                .interpolator(LinearInterpolator())
                .start()
    }

    /**
     * 登录接口的observer
     */
    private fun getObserver(openId: String): Observer<BaseResponse<LoginInfo>> {
        // Builds one observer per login call, capturing openId so the confirm path can repeat the
        // call with the same id.
        return object : Observer<BaseResponse<LoginInfo>> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
                compositeDisposable.add(d)
            }

            /**
             * Code 200 completes the login. Code 20004 opens LoginDialogManager, whose confirm
             * button repeats the login with 1 as the last argument instead of mUnfreeze. Any other
             * code closes the loading indicator and shows the server's message.
             */
            override fun onNext(t: BaseResponse<LoginInfo>) {
                if (t.code == 200) {
                    detailLoginSucData(t.data)
                } else if (t.code == 20004) {
                    dismissLoading()
                    // The confirm dialog appears only when the reply carries data. user_info
                    // supplies the avatar and nickname that are shown and resent.
                    t.data?.let {
                        val avatarUrl = it.user_info.avatar
                        val nickName = it.user_info.nickname
                        LoginDialogManager.show(childFragmentManager, avatarUrl, nickName, View.OnClickListener {
                            showLoading(activity)
                            // The retry shows loading again and subscribes a fresh observer, so
                            // its reply passes through onNext the same way.
                            LoginRepository.ApiManager.login(nickName, avatarUrl, openId, mLoginType, 1)
                                    .subscribe(getObserver(openId))
                        }, View.OnClickListener {
                            // The second listener sets mUnfreeze to 2 and makes no request.
                            mUnfreeze = 2
                        })
                    }
                } else {
                    dismissLoading()
                    ToastUtil.showMessage(t.msg)
                }
            }

            /**
             * A failed request only hides the loading indicator, and the dialog stays open for
             * another try.
             */
            override fun onError(e: Throwable) {
                dismissLoading()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A login reply that comes after the dialog closed is dropped, so it cannot reach this
        // fragment's child manager once it is detached.
        compositeDisposable.dispose()
    }
}
