/*
 * Account-cancellation screen that shows the cancellation notice, the stored user's avatar and
 * nickname, and an apply button. A tap logs an analytics event and opens a confirmation dialog.
 * Only the dialog's listener shows the loading indicator, asks the presenter to log out and logs a
 * second event. On onLogoutSuccess the indicator is hidden, a bus message is posted, the stored
 * session is cleared through TokenStore and the screen closes.
 */
package login.mvp.view.act

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.SpanUtils
import com.valmevik.box.corelibrary.utils.hideLoading
import com.valmevik.box.corelibrary.utils.setToolBar
import com.valmevik.box.corelibrary.utils.showLoading
import com.valmevik.login.R
import kotlinx.android.synthetic.main.login_act_logout_account.*
import app.analytics.AnalyticsInit
import app.analytics.ShareParams
import app.cache.TokenStore
import app.common.ToastUtil
import app.events.BusHelper
import app.events.EventMessage
import com.valmevik.box.corelibrary.image.ImageLoader
import com.valmevik.box.corelibrary.image.request.ImageRequestBuilder
import app.loading.ToolBarData
import com.blankj.utilcode.util.Utils
import login.dialog.LoginDialogManager
import login.mvp.contract.LogoutAccountContract
import login.mvp.presenter.LogoutAccountPresenter
import mvp.ljb.kt.act.BaseMvpFragmentActivity

@Route(path = "/login/logout_account")
class LogoutAccountActivity : BaseMvpFragmentActivity<LogoutAccountContract.IPresenter>(), LogoutAccountContract.IView, View.OnClickListener {

    override fun initView() {
        super.initView()
        setToolBar(this, ToolBarData.ToolBuilder()
            .withTitle("注销账号")
            .withTitleSize(18)
            .enableTitleBold()
            .withTitleColor(R.color.login_font_color_000000)
            .withBackIcon(R.mipmap.ic_core_black_back).build()
        )
        // Each notice point is followed by two appendLine calls, which leaves a blank line between
        // points. The final line has none, and create() returns the whole styled text.
        val tipsContent = SpanUtils().
            append( "注销须知：").appendLine().appendLine()
            .append("1、注销后的恋恋贴图帐号不可恢复。").appendLine().appendLine()
            .append("2、注销后的帐号将自动解绑第三方账号").appendLine().appendLine()
            .append("3、帐号内的所有数据将被永久删除，建议做好备份").appendLine().appendLine()
            .append("4、帐号的糖果将会清0，且不可恢复、不可转移").appendLine().appendLine()
            .append("5、您在申请注销后，帐号会冻结15日。期间您无法登录帐号。15日后帐号正式注销，之后您可以使用之前第三方账号注册新的恋恋贴图帐号").appendLine().appendLine()
            .append( "*点击【申请注销】，表示你已阅读并同意以上内容").create()
        tv_tips.text = tipsContent
        // The avatar URL comes from TokenStore when the view is built. It is loaded with the
        // application context and cropped to a circle.
        ImageLoader.getInstance().loadImage(Utils.getApp(), ImageRequestBuilder
            .builder().setImageView(iv_avatar)
            .setUrl(TokenStore.getAvatar())
            .setCircle(true).build()
        )
        // Read once here, so a nickname change while this screen is open is not shown.
        tv_name.text = TokenStore.getNickName()
        tv_apply_cancel.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v) {
            tv_apply_cancel -> {
                // Logged on every tap, even if the dialog is then dismissed. The "sure_cancel"
                // event below is logged only when the dialog's listener runs.
                AnalyticsInit.eventLog("apply_cancel", ShareParams.noMap())
                LoginDialogManager.show(supportFragmentManager, View.OnClickListener {
                    showLoading(getActivity())
                    presenter?.logout()
                    AnalyticsInit.eventLog("sure_cancel", ShareParams.noMap())
                })
            }
        }
    }

    override fun onLogoutSuccess() {
        hideLoading()
        // Order: the bus event is posted first, the user is logged out next (which posts code 4),
        // and the screen closes last.
        BusHelper.postMessage(EventMessage(13, 13))
        ToastUtil.showMessage("注销成功")
        // TokenStore.logout runs after the bus message, so any receiver of that message still runs
        // before the stored session is cleared.
        TokenStore.logout()
        onBackPressed()
    }

    override fun registerPresenter() = LogoutAccountPresenter::class.java

    override fun getLayoutId() = R.layout.login_act_logout_account


}
