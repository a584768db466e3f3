/*
 * These Robolectric tests cover the mine tab fragment from RouteNavigator, added to
 * MineTestActivity's content view and driven by taps, EventBus messages and TokenStore logins and
 * logouts. Each test opens the tab with openTab(), which keeps the controller in host so close()
 * can tear it down. Most steps are followed by runLooper so that posted work and server replies
 * land before the asserts. The sticker lists are StickerFragments in the tab's child fragment
 * manager, and their StickerAdapter rows are compared by sticker id. Server state is set up
 * through CocosApi, CoreDao and LoginRepository calls, and each test waits until the call's
 * subscriber has run.
 */
package mine

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.cache.AppInfoSp
import app.cache.TokenStore
import app.events.BusHelper
import app.events.EventMessage
import app.login.ui.LoginDialogFragment
import app.mine.fragment.StickerFragment
import app.net.dao.CoreDao
import app.network.api.LoginRepository
import app.route.navigation.RouteNavigator
import cocos.api.CocosApi
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.valmevik.box.corelibrary.bean.GameUpdate
import com.valmevik.mine.R
import mine.adapter.StickerAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import testing.AppTest

/**
 * The mine tab as RouteNavigator gives it, hosted by the module's test launcher.
 */
@RunWith(RobolectricTestRunner::class)
class MineTabTest : AppTest() {

    /**
     * Only one controller is held, so a test that opens the tab twice must destroy the first host
     * itself.
     */
    private lateinit var host: ActivityController<MineTestActivity>

    @After
    fun close() {
        // If openTab never ran, reading the lateinit host throws, and runCatching swallows that.
        runCatching { host.pause().stop().destroy() }
    }

    private fun openTab(): Fragment {
        host = Robolectric.buildActivity(MineTestActivity::class.java).setup()
        val tab = RouteNavigator.getMineFragment()
        // commitNow attaches the tab at once, so requireView works right after; the 300 ms then
        // lets work the tab posted while being created run.
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        runLooper(300)
        return tab
    }

    private fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    private fun Fragment.tap(id: Int) {
        requireView().findViewById<View>(id).performClick()
        // Every tap gives the main looper 300 ms, so what the click posts runs before the caller
        // checks the views.
        runLooper(300)
    }

    private fun Fragment.shown(id: Int) = requireView().findViewById<View>(id).visibility == View.VISIBLE

    /** The login dialog that [tab] opened, used to log in as a visitor. */
    private fun visitorLogin(tab: Fragment) {
        tab.tap(R.id.tvLogin)
        // The login dialog belongs to the tab's child fragment manager, not the activity's, so it
        // is looked for there.
        runLooper(3000) { tab.childFragmentManager.fragments.any { it is LoginDialogFragment } }
        val dialog = tab.childFragmentManager.fragments.first { it is LoginDialogFragment } as DialogFragment
        val view = dialog.dialog!!.window!!.decorView
        view.findViewById<View>(com.valmevik.login.R.id.iv_select_status).performClick()
        view.findViewById<View>(com.valmevik.login.R.id.tv_visitor).performClick()
        runLooper(5000) { TokenStore.isLogin() }
        // The extra 500 ms after the token is stored lets the tab react to the login before the
        // header is asserted.
        runLooper(500)
    }

    /**
     * Returns the lists in the order the tab added them, and hidden lists are included.
     */
    private fun lists(tab: Fragment) = tab.childFragmentManager.fragments.filterIsInstance<StickerFragment>()

    private fun StickerFragment.adapter() =
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as StickerAdapter

    private fun saveProgress(id: Int, parts: String) {
        var saved = false
        // The subscriber sets saved, and the wait below ends once the server has answered, or
        // after 5000 ms.
        CocosApi.saveProgress(id, parts).subscribe { saved = true }
        runLooper(5000) { saved }
    }

    @Test
    fun aVisitorSeesTheirStickersByStatusAndLogoutRestoresTheDefaultHeader() {
        val tab = openTab()
        assertEquals("恋恋贴图", tab.text(R.id.tvName))
        assertEquals("ID:000000", tab.text(R.id.tvId))
        assertTrue(tab.shown(R.id.llNoLoginStatus) && !tab.shown(R.id.llLoginStatus))
        // A logged-out tab holds no sticker list at all.
        assertTrue(lists(tab).isEmpty())

        visitorLogin(tab)
        assertEquals(TokenStore.getNickName(), tab.text(R.id.tvName))
        assertEquals("ID:" + TokenStore.userId, tab.text(R.id.tvId))
        assertTrue(tab.shown(R.id.llLoginStatus) && !tab.shown(R.id.llNoLoginStatus))
        // single() throws unless a login built exactly one list, the drafts.
        val drafts = lists(tab).single()
        // The adapter shows its empty view once the first load comes back with nothing.
        runLooper(3000) { drafts.adapter().hasEmptyView() }
        assertEquals("画廊空空如也..赶紧开动起来吧~", drafts.adapter().emptyLayout!!.findViewById<TextView>(R.id.tvTips).text)

        // A game in progress (sticker 1) and a finished avatar (sticker 3); the game posts event 8.
        saveProgress(1, "1,2")
        saveProgress(3, "1,2,3")
        BusHelper.postMessage(EventMessage(8, GameUpdate(3, listOf(1, 2, 3))))
        runLooper(3000) { drafts.adapter().data.isNotEmpty() }
        // After sticker 1 is saved with parts 1,2 and sticker 3 with 1,2,3, only sticker 1 is
        // among the drafts.
        assertEquals(listOf(1), drafts.adapter().data.map { it.id })

        tab.tap(R.id.llLayoutComplete)
        // Tapping the completed tab adds a second StickerFragment, which is picked out by identity
        // against drafts.
        val published = lists(tab).first { it !== drafts }
        runLooper(3000) { published.isAdded && published.adapter().data.isNotEmpty() }
        assertEquals(listOf(3), published.adapter().data.map { it.id })
        assertEquals(1, published.adapter().getItemViewType(0))
        // Switching hides the drafts list instead of removing it, so it stays in lists(tab).
        assertTrue(drafts.isHidden)

        // A game in progress opens the game itself.
        tab.tap(R.id.llLayoutOngoing)
        runLooper(500)
        // findViewHolderForAdapterPosition only finds rows that are laid out, which is why the 500
        // ms wait comes after switching back to the drafts list.
        drafts.requireView().findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        runLooper(3000) { shadowOf(host.get().application).peekNextStartedActivity() != null }
        // nextStartedActivity also removes the intent from the queue that peekNextStartedActivity
        // only looked at.
        val game = shadowOf(host.get().application).nextStartedActivity
        assertEquals("cocos.FindGameActivity", game.component!!.className)
        assertEquals(1, game.getIntExtra("mStickerId", 0))

        TokenStore.logout()
        runLooper(500)
        assertEquals("恋恋贴图", tab.text(R.id.tvName))
        assertEquals("ID:000000", tab.text(R.id.tvId))
        // A logout also resets the completed count to "0" and removes every sticker list.
        assertEquals("0", tab.text(R.id.tvCompleteCount))
        assertTrue(tab.shown(R.id.llNoLoginStatus) && !tab.shown(R.id.llLoginStatus))
        assertTrue(lists(tab).isEmpty())
    }

    @Test
    fun aLoggedInTabReadsTheServersUserAndSurvivesASecondLoginEvent() {
        val tab = openTab()
        visitorLogin(tab)
        var changed = false
        // Renames the user on the server only; the open tab is not checked, because the point is
        // what a new tab reads.
        CoreDao.updateUserInfo(null, "新名字").subscribe { changed = true }
        runLooper(3000) { changed }

        // A fresh tab asks the server for the user when it opens.
        host.pause().stop().destroy()
        val again = openTab()
        runLooper(3000) { again.text(R.id.tvName) == "新名字" }
        assertEquals("新名字", again.text(R.id.tvName))
        // Opening the tab wrote the server's nickname into TokenStore as well.
        assertEquals("新名字", TokenStore.getNickName())

        // A visitor binding an account posts the login event again: the lists are built anew.
        BusHelper.postMessage(EventMessage(3, 3))
        runLooper(500)
        assertEquals(1, lists(again).size)
        again.tap(R.id.llLayoutComplete)
        // Two lists after the tap show that nothing from before the event was left behind.
        assertEquals(2, lists(again).size)
    }

    @Test
    fun theListTabsShowOnlyForALoggedInUser() {
        val tab = openTab()
        // isShown also counts hidden ancestors, unlike checking visibility on the view alone.
        assertFalse(tab.requireView().findViewById<View>(R.id.llLayoutOngoing).isShown)
        visitorLogin(tab)
        assertTrue(tab.requireView().findViewById<View>(R.id.llLayoutOngoing).isShown)
        TokenStore.logout()
        runLooper(500)
        assertFalse(tab.requireView().findViewById<View>(R.id.llLayoutComplete).isShown)
    }

    @Test
    fun aFailedLoadMoreAsksTheSamePageAgain() {
        // A unique open id from nanoTime gives a new user with no stickers, logged in without the
        // dialog.
        LoginRepository.ApiManager.login("", "", "mine" + System.nanoTime(), 6).subscribe { TokenStore.saveLoginInfo(it.data!!) }
        runLooper(5000) { TokenStore.isLogin() }
        saveProgress(1, "1")
        saveProgress(2, "1")
        val drafts = lists(openTab()).single()
        val more = drafts.adapter().loadMoreModule
        // With auto load turned off, a page is asked for only when loadMoreToLoading is called.
        more.isAutoLoadMore = false
        // One sticker a page; the server then fails page 2 once.
        val catalogue = catalogue()
        val pageSize = catalogue["page_size"]
        try {
            catalogue.addProperty("page_size", 1)
            // The event reloads the first page, which now holds one sticker because page_size is
            // 1.
            BusHelper.postMessage(EventMessage(8, GameUpdate(1, listOf(1))))
            runLooper(3000) { drafts.adapter().data.size == 1 }
            // A non-numeric page_size makes the server fail the next page request.
            catalogue.addProperty("page_size", "x")
            more.loadMoreToLoading()
            // The load more module reaches Fail, and data keeps the one sticker it had.
            runLooper(3000) { more.loadMoreStatus == LoadMoreStatus.Fail }
            catalogue.addProperty("page_size", 1)
            more.loadMoreToLoading()
            // Retrying with page_size 1 asks for page 2 again and appends sticker 2, giving [1, 2]
            // and not a duplicate of 1.
            runLooper(3000) { drafts.adapter().data.size == 2 }
        } finally {
            // The finally block restores the server setting even when a wait or assert throws, so
            // later tests see the original page size.
            catalogue.add("page_size", pageSize)
        }
        assertEquals(listOf(1, 2), drafts.adapter().data.map { it.id })
    }

    @Test
    fun qqGroupNeedsAKeyAndFeedbackNeedsALogin() {
        val tab = openTab()
        tab.tap(R.id.llQQ)
        // With no stored group key, the tap shows this toast and starts nothing.
        assertEquals("当前跳转QQ的key不存在", ShadowToast.getTextOfLatestToast())

        AppInfoSp.saveQqGroup("group_key")
        runLooper(1100)
        tab.tap(R.id.llQQ)
        // %3D is the URL-encoded '=', so the started intent's data ends with k=group_key.
        assertTrue(shadowOf(host.get()).nextStartedActivity.dataString!!.endsWith("k%3Dgroup_key"))

        tab.tap(R.id.llFeedBack)
        runLooper(3000) { tab.childFragmentManager.fragments.any { it is LoginDialogFragment } }
        // Feedback tapped while logged out opens the login dialog in the tab's child manager.
        assertTrue(tab.childFragmentManager.fragments.any { it is LoginDialogFragment })
    }
}
