/*
 * Exercises the login dialogs reached through RouteNavigator: visitor login behind the agreement
 * checkbox, the restore offer for a cancelled account, a reply dropped when the dialog closes,
 * binding a visitor, the consent prompt, the update dialog and the login gate in front of
 * SettingActivity. Dialogs are looked up on the fragment manager that shows them and read through
 * dialogView. Results are checked in TokenStore, in the recorder's event codes and in the stub
 * server's user. Nested dialogs such as the restore offer sit in the login dialog's child manager,
 * which fmOf finds.
 */
package login

import android.view.View
import androidx.fragment.app.DialogFragment
import app.cache.AppInfoSp
import app.cache.TokenStore
import app.login.ui.LoginDialogFragment
import app.network.api.LoginRepository
import app.route.navigation.RouteNavigator
import com.valmevik.box.corelibrary.bean.NewVer
import com.valmevik.box.corelibrary.bean.Version
import com.valmevik.box.corelibrary.nicedialog.NiceDialog
import com.valmevik.login.R
import io.reactivex.plugins.RxJavaPlugins
import login.mvp.view.act.LogoutAccountActivity
import login.mvp.view.act.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The login provider's dialogs and the login gate of the account screens.
 */
@RunWith(RobolectricTestRunner::class)
class LoginDialogTest : LoginTestSupport() {

    @Test
    fun visitorLoginNeedsTheAgreementThenStoresTheServersUser() {
        val activity = host()
        val fm = activity.supportFragmentManager
        RouteNavigator.showLoginDialog(fm, "我的")
        val view = dialogView(fm, LoginDialogFragment::class.java)

        view.tap(R.id.tv_visitor)
        // Without the checkbox ticked, the tap only shows tv_tips, and even after a looper run no
        // one is logged in.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.tv_tips).visibility)
        runLooper(1200)
        assertFalse(TokenStore.isLogin())

        // Once iv_select_status is ticked, the same tap logs in.
        view.tap(R.id.iv_select_status)
        view.tap(R.id.tv_visitor)
        runLooper(5000) { TokenStore.isLogin() && !shows(fm, LoginDialogFragment::class.java) }
        assertTrue(TokenStore.isLogin())
        // Type 6 is the same type that HomeTestSupport.login sends to the server; code 3 is
        // posted, the dialog closes itself, and the stored userId matches the server's user.
        assertEquals(6, TokenStore.getLoginType())
        assertTrue(3 in events)
        assertFalse(shows(fm, LoginDialogFragment::class.java))
        assertEquals(TokenStore.userId, serverUser()["id"].asInt)
    }

    @Test
    fun aCancelledAccountLogsOutAndIsOfferedBackOnTheNextLogin() {
        val activity = host()
        visitorLogin(activity)
        val userId = TokenStore.userId
        val nickname = TokenStore.getNickName()

        RouteNavigator.openLogoutAccount()
        runLooper(1000)
        // openLogoutAccount hands back no activity, so the fired intent is taken from the shadow
        // application and started here.
        val started = shadowOf(activity.application).nextStartedActivity
        val account = start(LogoutAccountActivity::class.java, started)
        account.findViewById<View>(R.id.tv_apply_cancel).performClick()
        dialogView(account.supportFragmentManager, NiceDialog::class.java).tap(R.id.tv_confirm)
        assertEquals("注销成功", awaitToast("注销成功"))
        assertFalse(TokenStore.isLogin())
        // Both 13 and 4 must be among the codes once the cancel is confirmed.
        assertTrue(13 in events && 4 in events)
        assertTrue(account.isFinishing)

        // The frozen account answers 20004: declining leaves it frozen, confirming restores it.
        runLooper(1200)
        RouteNavigator.showLoginDialog(activity.supportFragmentManager, "我的")
        val login = dialogView(activity.supportFragmentManager, LoginDialogFragment::class.java)
        login.tap(R.id.iv_select_status)
        login.tap(R.id.tv_visitor)
        // The restore offer is a NiceDialog in the login dialog's child manager, and its title
        // carries the old nickname.
        val restore = dialogView(fmOf(activity, LoginDialogFragment::class.java), NiceDialog::class.java)
        assertEquals(nickname, restore.text(R.id.tv_title))
        // Cancelling leaves the account frozen and no one logged in.
        restore.tap(R.id.tv_cancel)
        runLooper(1200)
        assertFalse(TokenStore.isLogin())

        login.tap(R.id.tv_visitor)
        // The offer comes again, and confirming it logs back in with the same userId, so the old
        // account returns rather than a new one.
        dialogView(fmOf(activity, LoginDialogFragment::class.java), NiceDialog::class.java).tap(R.id.tv_confirm)
        runLooper(5000) { TokenStore.isLogin() }
        assertEquals(userId, TokenStore.userId)
    }

    @Test
    fun closingTheDialogWhileAFrozenAccountLogsInDropsTheReply() {
        val activity = host()
        visitorLogin(activity)
        var cancelled = false
        // The account is cancelled straight through LoginRepository, and TokenStore.logout clears
        // the local session, so the next visitor login meets the frozen account.
        LoginRepository.ApiManager.logout().subscribe { cancelled = true }
        runLooper(3000) { cancelled }
        TokenStore.logout()
        runLooper(1200)

        val errors = mutableListOf<Throwable>()
        val handler = RxJavaPlugins.getErrorHandler()
        // The RxJava error handler is global, so a temporary one collects whatever would otherwise
        // go undelivered, and the finally puts the old one back.
        RxJavaPlugins.setErrorHandler { errors += it }
        try {
            RouteNavigator.showLoginDialog(activity.supportFragmentManager, "我的")
            val login = dialogView(activity.supportFragmentManager, LoginDialogFragment::class.java)
            login.tap(R.id.iv_select_status)
            login.tap(R.id.tv_visitor)
            // Closing the dialog right after the tap must leave the error list empty and no one
            // logged in.
            login.tap(R.id.iv_close)
            runLooper(2000)
        } finally {
            RxJavaPlugins.setErrorHandler(handler)
        }
        assertEquals(emptyList<Throwable>(), errors)
        assertFalse(TokenStore.isLogin())
    }

    @Test
    fun aVisitorBindsWeChatAndKeepsTheAccount() {
        val activity = host()
        visitorLogin(activity)
        val userId = TokenStore.userId
        runLooper(1200)

        RouteNavigator.showLogin(activity.supportFragmentManager, "购买商品")
        // Asking to buy as a visitor brings up the bind dialog rather than the login dialog.
        dialogView(activity.supportFragmentManager, app.login.ui.BindLoginDialog::class.java).tap(R.id.tv_we_chat_login)
        assertEquals("账号绑定成功，可以愉快的购买商品了", awaitToast("账号绑定成功，可以愉快的购买商品了"))
        // Binding switches the login type to 2, while both the local and the server user id stay
        // the same.
        runLooper(2000) { TokenStore.getLoginType() == 2 }
        assertEquals(2, TokenStore.getLoginType())
        assertEquals(userId, TokenStore.userId)
        assertEquals(userId, serverUser()["id"].asInt)
    }

    @Test
    fun theConsentPromptStoresAgreementOrClosesTheApp() {
        // Consent is reset first so that the prompt has something to store.
        AppInfoSp.saveAgreeProtocol(false)
        val activity = host()
        RouteNavigator.showLoginPrompt(activity.supportFragmentManager)
        dialogView(activity.supportFragmentManager, NiceDialog::class.java).tap(R.id.tv_agree)
        assertTrue(AppInfoSp.isAgreeProtocol())
        assertTrue(5 in events)
        assertFalse(activity.isFinishing)

        RouteNavigator.showLoginPrompt(activity.supportFragmentManager)
        runLooper(500)
        // Declining on a second prompt finishes the activity.
        dialogView(activity.supportFragmentManager, NiceDialog::class.java).tap(R.id.tv_disagree)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theUpdateDialogListsTheNotesOfANewerVersionOnly() {
        val activity = host()
        val fm = activity.supportFragmentManager
        // A version equal to the app's 1.3.4 brings up no dialog.
        RouteNavigator.showUpdateDialog(activity, fm, Version(NewVer("1.3.4", listOf("修复已知问题"))))
        runLooper(500)
        assertFalse(shows(fm, NiceDialog::class.java))

        RouteNavigator.showUpdateDialog(activity, fm, Version(NewVer("1.4.0", listOf("新增贴图", "修复已知问题"))))
        val view = dialogView(fm, NiceDialog::class.java)
        assertEquals("发现新版本 V1.4.0", view.text(R.id.tv_version))
        val list = view.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerview)
        runLooper(500) { list.childCount == 2 }
        // Notes are numbered from 1, so the second row reads with the prefix 2.
        assertEquals("2.修复已知问题", (list.getChildAt(1) as android.widget.TextView).text.toString())
        view.tap(R.id.tv_update)
        // The update button opens the market page for this very package.
        assertEquals("market://details?id=" + activity.packageName,
                shadowOf(activity.application).nextStartedActivity.dataString)
    }

    @Test
    fun accountScreensAskForALoginFirst() {
        val activity = host()
        val app = shadowOf(activity.application)
        RouteNavigator.openLoginSetting(activity, activity.supportFragmentManager, "我的")
        dialogView(activity.supportFragmentManager, LoginDialogFragment::class.java)
        // Without a login no activity is started, only the login dialog is shown.
        assertNull(app.nextStartedActivity)

        visitorLogin(activity)
        RouteNavigator.openLoginSetting(activity, activity.supportFragmentManager, "我的")
        runLooper(3000) { app.peekNextStartedActivity() != null }
        // After visitorLogin the same call starts SettingActivity.
        assertEquals(SettingActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }

    /**
     * last picks the newest dialog of that type, so after repeated opens the child manager of the
     * latest one is used.
     */
    private fun fmOf(activity: androidx.fragment.app.FragmentActivity, type: Class<out DialogFragment>) =
        activity.supportFragmentManager.fragments.last { type.isInstance(it) }.childFragmentManager
}
