/*
 * These Robolectric tests cover the pay module against the test server, starting from
 * RouteNavigator entry points and following the dialogs and screens they open. login() creates a
 * new user of a given type and stores it in TokenStore. host() gives a bare FragmentActivity to
 * hold dialogs, and started() turns the intent RouteNavigator launched into a real screen. A pay
 * button creates an order and loads its page into the dialog's WebView, which pay() waits for.
 * server.markPaid then decides whether resuming the screen finds the order paid. Fragment lookups
 * search nested child managers, because some dialogs are shown from inside other fragments.
 */
package pay

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.api.PayDao
import app.cache.TokenStore
import app.login.ui.BindLoginDialog
import app.network.api.LoginRepository
import app.route.navigation.RouteNavigator
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.pay.module.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import pay.adapter.BuyRecordAdapter
import pay.dialog.BuyCandyDialogFragment
import pay.dialog.PayDialogFragment
import pay.mvp.view.act.BuyRecordActivity
import pay.mvp.view.act.PayCenterActivity
import testing.AppTest

/**
 * Paying through the pay dialog, the buy-candy sheet, the pay center and the buy records, against
 * the stub server (orders stay unpaid unless a test marks them paid).
 */
@RunWith(RobolectricTestRunner::class)
class PayTest : AppTest() {

    /** Logs a new user of login [type] in (1 QQ, 6 visitor), as the login dialogs store it. */
    private fun login(type: Int) {
        var done = false
        // The nanoTime suffix gives each call a new open id, and so a new user.
        LoginRepository.ApiManager.login("", "", "pay-${System.nanoTime()}", type).subscribe {
            TokenStore.saveLoginInfo(it.data!!)
            // The type is stored along with the login info, and the guest test relies on type 6
            // being read back from it.
            TokenStore.saveLoginType(type)
            done = true
        }
        runLooper(5000) { done }
    }

    /**
     * Gives a plain FragmentActivity that only hosts dialogs; these tests never destroy it.
     */
    private fun host(): ActivityController<FragmentActivity> =
        Robolectric.buildActivity(FragmentActivity::class.java).setup()

    /** The screen RouteNavigator has just asked for, created from its intent. */
    private fun <T : Activity> started(type: Class<T>): ActivityController<T> {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        runLooper(5000) { app.peekNextStartedActivity() != null }
        // Building from nextStartedActivity runs the real screen with the extras RouteNavigator
        // set, and it takes the intent off the queue so the next call waits for a new one.
        return Robolectric.buildActivity(type, app.nextStartedActivity).setup()
    }

    /**
     * Lists fragments depth-first, each parent before its children, so last{} finds the most
     * deeply or most recently added match.
     */
    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    /** The latest dialog of [type] that [activity] or one of its fragments shows. */
    private fun <T : DialogFragment> shown(activity: FragmentActivity, type: Class<T>): T {
        // A view that is not null means the dialog has created its layout, so requireView is safe
        // to call afterwards.
        runLooper(5000) { activity.supportFragmentManager.all().any { type.isInstance(it) && it.view != null } }
        return type.cast(activity.supportFragmentManager.all().last { type.isInstance(it) })!!
    }

    private fun RecyclerView.cells(): RecyclerView {
        // getChildAt reads laid-out children, not adapter positions, so this waits for the first
        // layout pass.
        runLooper(5000) { childCount > 0 }
        return this
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Taps a pay button of the shown pay dialog and waits for the order's page. */
    private fun pay(activity: FragmentActivity, button: Int): WebView {
        val dialog = shown(activity, PayDialogFragment::class.java)
        dialog.requireView().findViewById<View>(button).performClick()
        val web = dialog.requireView().findViewById<WebView>(R.id.webView)
        // A page can arrive either as a URL or as inline HTML, depending on the pay button, so
        // either one ends the wait.
        runLooper(5000) { shadowOf(web).lastLoadedUrl != null || shadowOf(web).lastLoadData != null }
        return web
    }

    private fun awaitToast(text: String): String? {
        runLooper(5000) { ShadowToast.getTextOfLatestToast() == text }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun payCenterListsTheGoodsAndItsOrderStaysUnpaidOnResume() {
        login(1)
        val home = host().get()
        RouteNavigator.openPayCenter(home, home.supportFragmentManager, "我的")
        val center = started(PayCenterActivity::class.java)
        val shelves = center.get().findViewById<RecyclerView>(R.id.recyclerview).cells()
        // The first two shelves, in order, are read by their titles.
        assertEquals(listOf("糖果店", "小灯泡"), (0..1).map { shelves.getChildAt(it).text(R.id.tv_title) })
        val candy = shelves.getChildAt(0).findViewById<RecyclerView>(R.id.recyclerview).cells()
        assertEquals("330糖果", candy.getChildAt(1).text(R.id.tv_candy_num))
        assertEquals("￥30", candy.getChildAt(1).text(R.id.tv_money))

        candy.getChildAt(1).performClick()
        val page = shadowOf(pay(center.get(), R.id.tv_wx_pay)).lastLoadedUrl
        // The page address is passed as the assertion message, so a failure shows the URL that was
        // actually loaded.
        assertTrue(page, page.startsWith(server.baseUrl + "pay/h5?order_num="))

        // Pausing and resuming makes the center check the open order; it is still unpaid, so the
        // candy stays at the new user's 100.
        center.pause().resume()
        assertEquals("订单未支付", awaitToast("订单未支付"))
        assertEquals(100L, TokenStore.getCandyCount())
    }

    @Test
    fun aPaidOrderFromTheBuyCandySheetGrantsItsCandyOnce() {
        login(1)
        val home = host()
        RouteNavigator.showPayDialog(home.get().supportFragmentManager, "任务中心")
        val sheet = shown(home.get(), BuyCandyDialogFragment::class.java).requireView()
        assertEquals(View.INVISIBLE, sheet.findViewById<View>(R.id.tv_title).visibility)
        assertEquals("100", sheet.text(R.id.tv_current_candy))
        val goods = sheet.findViewById<RecyclerView>(R.id.recyclerview).cells()
        assertEquals(5, goods.adapter!!.itemCount)

        goods.getChildAt(1).performClick()
        val page = shadowOf(pay(home.get(), R.id.tv_ali_pay)).lastLoadData.data
        // The order number is cut from the inline HTML: for a page containing "订单 E123", group 1
        // is "E123".
        server.markPaid(Regex("订单 (E\\d+)").find(page)!!.groupValues[1])
        home.pause().resume()
        assertEquals("购买成功", awaitToast("购买成功"))
        // 100 to start plus the 330 of the second item gives 430.
        assertEquals(430L, TokenStore.getCandyCount())
        assertEquals("430", sheet.text(R.id.tv_current_candy))

        home.pause().resume()
        runLooper(500)
        // A second resume leaves the count at 430, so the paid order is credited only once.
        assertEquals(430L, TokenStore.getCandyCount())
    }

    @Test
    fun aGuestIsSentToBindAndAFailedOrderTakesTheLoadingAway() {
        login(6)
        val home = host().get()
        RouteNavigator.showPayDialog(home.supportFragmentManager, 102)
        val dialog = shown(home, PayDialogFragment::class.java)
        dialog.requireView().findViewById<View>(R.id.tv_wx_pay).performClick()
        // The guest's tap shows this toast instead of creating an order.
        assertEquals("游客模式不能购买商品，请绑定账号后购买", awaitToast("游客模式不能购买商品，请绑定账号后购买"))
        shown(home, BindLoginDialog::class.java)
        // The guest's tap loaded no page into the WebView.
        assertNull(shadowOf(dialog.requireView().findViewById<WebView>(R.id.webView)).lastLoadedUrl)

        login(1)
        val member = host().get()
        RouteNavigator.showPayDialog(member.supportFragmentManager, 999)
        shown(member, PayDialogFragment::class.java).requireView().findViewById<View>(R.id.tv_qq_pay).performClick()
        // The latest dialog is the loading dialog that the tap opened.
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading.isShowing)
        // The order for 999 fails, and the loading dialog must close anyway.
        runLooper(5000) { !loading.isShowing }
        assertFalse(loading.isShowing)
    }

    @Test
    fun qqPayWithoutTheQqAppSaysSoAndTakesTheLoadingAway() {
        login(1)
        // With checkActivities on, starting an activity that nothing resolves throws, so the app
        // cannot be launched.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        val home = host().get()
        RouteNavigator.showPayDialog(home.supportFragmentManager, 101)
        shown(home, PayDialogFragment::class.java).requireView().findViewById<View>(R.id.tv_qq_pay).performClick()
        val loading = ShadowDialog.getLatestDialog()
        assertEquals("支付失败,请检查是否手机安装QQ", awaitToast("支付失败,请检查是否手机安装QQ"))
        // After the failure, the loading dialog is already gone.
        assertFalse(loading.isShowing)
    }

    @Test
    fun aPayDialogClosedBeforeItsOrderArrivesLoadsNoPage() {
        login(1)
        val home = host().get()
        RouteNavigator.showPayDialog(home.supportFragmentManager, 101)
        val dialog = shown(home, PayDialogFragment::class.java).requireView()
        dialog.findViewById<View>(R.id.tv_wx_pay).performClick()
        // Closing right after the tap means the order's answer arrives after the dialog is
        // dismissed.
        dialog.findViewById<View>(R.id.iv_close).performClick()
        // executePendingTransactions applies the dismissal at once, before the looper lets the
        // order reply run.
        home.supportFragmentManager.executePendingTransactions()
        runLooper(2000)
        assertNull(shadowOf(dialog.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun buyRecordsComePageByPage() {
        login(1)
        val orders = mutableListOf<String>()
        // Twelve orders of the same item are created, and each subscriber collects its order
        // number so all can be marked paid.
        repeat(12) { PayDao.getPayInfo(101, 2).subscribe { orders += it.data!!.order_num } }
        runLooper(5000) { orders.size == 12 }
        orders.forEach { server.markPaid(it) }

        val home = host().get()
        RouteNavigator.openBuyRecord(home, home.supportFragmentManager, "我的")
        val list = started(BuyRecordActivity::class.java).get().findViewById<RecyclerView>(R.id.recyclerview).cells()
        val adapter = list.adapter as BuyRecordAdapter
        // The first page holds 10 of the 12 records.
        assertEquals(10, adapter.data.size)
        assertEquals(listOf("60糖果", "x1", "￥6.0"), listOf(R.id.tv_title, R.id.tv_id, R.id.tv_tips).map { list.getChildAt(0).text(it) })

        list.scrollToPosition(adapter.itemCount - 1)
        // Scrolling to the last row triggers load more, and the second page brings the remaining
        // 2.
        runLooper(5000) { adapter.data.size == 12 }
        assertEquals(12, adapter.data.size)
        list.scrollToPosition(adapter.itemCount - 1)
        // Another scroll to the end finds no further records, so the module ends in End.
        runLooper(5000) { adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End }
        assertEquals(LoadMoreStatus.End, adapter.loadMoreModule.loadMoreStatus)
    }
}
