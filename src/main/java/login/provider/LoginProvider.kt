/*
 * Implements the login provider's entry points: several ways to open a login dialog, a login
 * confirm built on LoginDialogManager, the first-launch consent prompt and the update prompt. The
 * prompts are NiceDialogs bound in convertView that an outside tap can't close, so a button must
 * dismiss them. Consent is the one piece of shared state: it is written to AppInfoSp and announced
 * on BusHelper.
 */
package login.provider

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cache.AppInfoSp
import app.cache.TokenStore
import app.common.ColorClickSpan
import app.events.BusHelper
import app.events.EventMessage
import app.login.ui.BindLoginDialog
import app.login.ui.LoginDialogFragment
import app.route.navigation.RouteNavigator
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ThreadUtils
import com.valmevik.box.corelibrary.arouter.provider.ILoginProvider
import com.valmevik.box.corelibrary.bean.Version
import com.valmevik.box.corelibrary.nicedialog.BaseNiceDialog
import com.valmevik.box.corelibrary.nicedialog.NiceDialog
import com.valmevik.box.corelibrary.nicedialog.ViewConvertListener
import com.valmevik.box.corelibrary.nicedialog.ViewHolder
import com.valmevik.box.corelibrary.utils.openAppMarket
import com.valmevik.login.R
import login.LoginConstants
import login.adapter.NewVersionAdapter
import login.dialog.LoginDialogManager

/**
 * The login module's dialogs, reached through RouteNavigator.
 */
@Route(path = "/login/provider")
class LoginProvider : ILoginProvider {

    /**
     * Left empty: the provider keeps no state to prepare.
     */
    override fun init(context: Context?) {
    }

    override fun showLogin(fragmentManager: FragmentManager, from: String) {
        // showLogin opens BindLoginDialog, while the other login entries open LoginDialogFragment.
        BindLoginDialog.show(fragmentManager, from)
    }

    override fun showLoginDialog(fragmentManager: FragmentManager, from: String) {
        LoginDialogFragment.show(fragmentManager, from)
    }

    override fun showLoginSheet(context: Context, fragmentManager: FragmentManager) {
        // Only a logged-out user sees the dialog, opened with an empty source.
        if (!TokenStore.isLogin()) {
            LoginDialogFragment.show(fragmentManager, "")
        }
    }

    override fun showLoginFragment(fragmentManager: FragmentManager) {
        // Opens the dialog with an empty source, whatever the login state.
        LoginDialogFragment.show(fragmentManager, "")
    }

    /**
     * Asks whether to log in: the left button only closes, the right one opens the login dialog.
     */
    override fun showLoginWithListeners(activity: FragmentActivity, fragmentManager: FragmentManager, from: String,
                                        leftListener: View.OnClickListener?, rightListener: View.OnClickListener?) {
        // leftListener is passed as the cancel listener, and no avatar is shown.
        LoginDialogManager.showConfirm(fragmentManager, null, "提示", "登录后才能继续，是否去登录？", "去登录",
                View.OnClickListener {
                    // rightListener runs before the login dialog opens, and showConfirm has
                    // already dismissed the confirm dialog by then.
                    rightListener?.onClick(it)
                    LoginDialogFragment.show(fragmentManager, from)
                }, leftListener)
    }

    /**
     * Agreeing stores the consent and posts code 5, which the splash and the application wait for;
     * without consent the app can't be used, so declining closes it.
     */
    override fun showLoginPrompt(fragmentManager: FragmentManager) {
        NiceDialog.init().setLayoutId(R.layout.login_dialog_prompt)
                .setConvertListener(object : ViewConvertListener() {
                    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
                        val tvContent = holder.getView<TextView>(R.id.tv_content)
                        // Without LinkMovementMethod, the TextView would not deliver taps to the
                        // click spans.
                        tvContent.movementMethod = LinkMovementMethod.getInstance()
                        // Each setClickSpan applies to the text appended just before it, so only
                        // the two bracketed titles are links, each opening its page in the web
                        // view.
                        tvContent.text = SpanUtils()
                                .append("欢迎使用！请您阅读并同意")
                                .append("《用户协议》")
                                .setClickSpan(object : ColorClickSpan(R.color.login_font_color_ff8080) {
                                    override fun onClick(widget: View) {
                                        RouteNavigator.openWebView(LoginConstants.TIE_AGREEMENT_URL)
                                    }
                                })
                                .append("和")
                                .append("《隐私政策》")
                                .setClickSpan(object : ColorClickSpan(R.color.login_font_color_ff8080) {
                                    override fun onClick(widget: View) {
                                        RouteNavigator.openWebView(LoginConstants.TIE_SECRETS_URL)
                                    }
                                })
                                .append("，我们将按其说明使用您的信息。")
                                .create()
                        holder.getView<TextView>(R.id.tv_agree).setOnClickListener {
                            // Consent is saved before the event is posted, so anything that reacts
                            // to code 5 already finds it stored.
                            AppInfoSp.saveAgreeProtocol(true)
                            dialog.dismissAllowingStateLoss()
                            BusHelper.postMessage(EventMessage(5, 5))
                        }
                        holder.getView<TextView>(R.id.tv_disagree).setOnClickListener {
                            dialog.dismissAllowingStateLoss()
                            // If the dialog has no activity, only the dialog closes.
                            dialog.activity?.finish()
                        }
                    }
                })
                .setMargin(40).setOutCancel(false).show(fragmentManager)
    }

    /**
     * Shown only when the stored newest version differs from this app's version.
     */
    override fun showUpdateDialog(context: Context, fragmentManager: FragmentManager, version: Version) {
        // This is a plain string comparison with this app's version name. For example, newVer
        // "2.1.0" on app "2.1.0" returns at once, while "2.0.9" on app "2.1.0" still shows the
        // dialog.
        if (version.newVer.version == AppUtils.getAppVersionName()) {
            return
        }
        NiceDialog.init().setLayoutId(R.layout.login_dialog_update)
                .setConvertListener(object : ViewConvertListener() {
                    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
                        holder.getView<TextView>(R.id.tv_version).text = "发现新版本 V" + version.newVer.version
                        val adapter = NewVersionAdapter()
                        val recyclerView = holder.getView<RecyclerView>(R.id.recyclerview)
                        // A vertical LinearLayoutManager is set before the adapter receives
                        // version.newVer.content, so the change list can lay out.
                        recyclerView.layoutManager = LinearLayoutManager(context)
                        recyclerView.adapter = adapter
                        adapter.setList(version.newVer.content)
                        holder.getView<TextView>(R.id.tv_update).setOnClickListener {
                            dialog.dismissAllowingStateLoss()
                            // The dialog closes first, then the app market opens on this app's own
                            // package.
                            context.openAppMarket(context.packageName)
                        }
                        holder.getView<TextView>(R.id.tv_cancel).setOnClickListener {
                            // Cancel only closes; the dialog shows again on the next call unless
                            // the versions match.
                            dialog.dismissAllowingStateLoss()
                        }
                    }
                })
                .setMargin(40).setOutCancel(false).show(fragmentManager)
    }

    /**
     * ARouter calls this from its interceptor thread, so the dialog is shown on the main thread.
     */
    override fun showLoginFrag(fragmentManager: FragmentManager, from: String) {
        // Posting to the main thread also means the dialog appears after this method returns.
        ThreadUtils.runOnUiThread { LoginDialogFragment.show(fragmentManager, from) }
    }
}
