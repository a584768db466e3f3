/*
 * Drives the category detail fragments taken from the IHomeProvider, the series detail screen with
 * its candy purchase, and the selection and series lists against the stub server. Each list's
 * stickers are read straight from its BaseQuickAdapter. Fragments get a plain FragmentActivity as
 * host through show, while screens opened by RouteNavigator are picked up with startNext. Where
 * the user's state on the server matters, a test first logs in a visitor with its own openId, then
 * checks both the screen and what serverUser reports.
 */
package home

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiFactory
import app.cache.TokenStore
import app.events.BusHelper
import app.events.EventMessage
import app.home.slide.CategoryDetailFragment
import app.route.navigation.RouteNavigator
import app.share.dialog.ShareDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valmevik.box.corelibrary.arouter.provider.IHomeProvider
import com.valmevik.box.corelibrary.bean.GameUpdate
import com.valmevik.box.corelibrary.bean.Sticker
import com.valmevik.box.corelibrary.bean.UnLockNotice
import com.valmevik.home.R
import home.bean.Selection
import home.mvp.view.act.SelectionListActivity
import home.mvp.view.act.SeriesDetailActivity
import home.mvp.view.act.SeriesListActivity
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import pay.dialog.BuyCandyDialogFragment

/**
 * The category detail lists (members', hidden), the series detail with its purchase, and the
 * selection and series lists.
 */
@RunWith(RobolectricTestRunner::class)
class SeriesTest : HomeTestSupport() {

    /**
     * This is called afresh for each check rather than kept, so every assertion reads the
     * adapter's data as it is at that moment.
     */
    private fun stickers(list: RecyclerView) = (list.adapter as BaseQuickAdapter<*, *>).data as List<Sticker>

    /** The fragment shown on a plain screen, once its list has come. */
    private fun show(fragment: Fragment): RecyclerView {
        val host = start(FragmentActivity::class.java)
        // commitNow adds the fragment synchronously, so requireView() is valid right after.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return awaitList(fragment.requireView())
    }

    /** The list in [root] once its stickers have come: until then a loading view stands in its place. */
    private fun awaitList(root: View): RecyclerView {
        // The == true turns a list that does not exist yet, a null, into false, so the wait goes
        // on.
        runLooper(10000) { root.findViewById<RecyclerView>(R.id.recyclerView)?.let { stickers(it).isNotEmpty() } == true }
        return root.findViewById(R.id.recyclerView)
    }

    @Test
    fun theMembersAndHiddenListsShowTheirStickersTheVipTipAndFollowProgressAndUnlocks() {
        // A fixed openId gives this test a server user of its own.
        login("category-detail")
        val provider = ARouter.getInstance().build("/home/page").navigation() as IHomeProvider
        // The server fails the first page: its message on the error view, and retry loads it.
        val pageSize = catalogue()["page_size"]
        // The saved page_size element is swapped for a non-number. The finally puts it back even
        // if an assertion fails, so the retry and later tests get the real value.
        catalogue().addProperty("page_size", "x")
        val vip = provider.cateDetailFragment(-2)
        try {
            start(FragmentActivity::class.java).supportFragmentManager.beginTransaction().add(android.R.id.content, vip).commitNow()
            runLooper(10000) { texts(vip.requireView()).any { "参数错误" in it } }
            assertTrue(texts(vip.requireView()).any { "参数错误" in it })
        } finally {
            // add replaces the property, restoring the saved element itself.
            catalogue().add("page_size", pageSize)
        }
        // The retry comes after the restore, so this second request gets a normal page.
        vip.requireView().findViewById<View>(R.id.ui_btn_retry).performClick()
        val list = awaitList(vip.requireView())
        assertEquals(listOf("雪山", "樱花"), stickers(list).map { it.name })
        assertTrue("抱歉！这片鱼塘，被会员承包了~" in texts(list))

        // markVip only changes the stored status. After a short looper run the tip text has
        // changed, with no reload of the list.
        TokenStore.markVip()
        runLooper(300)
        assertTrue("这片鱼塘已被『塘主』承包了~" in texts(list))

        // The GameUpdate with code 8 is checked with no looper run between, so the first item
        // takes the new parts while the post is delivered.
        BusHelper.postMessage(EventMessage(8, GameUpdate(5, listOf(1, 2))))
        assertEquals(listOf(1, 2), stickers(list)[0].parts)
        assertEquals(2, stickers(list)[0].need_power)

        // The toast for code 12 is there at once, but the parts are cleared only later, hence the
        // wait before the emptiness check.
        BusHelper.postMessage(EventMessage(12, UnLockNotice(2, 5, null)))
        assertEquals("贴图解锁成功", ShadowToast.getTextOfLatestToast())
        runLooper(10000) { stickers(list)[0].parts.isEmpty() }
        assertTrue(stickers(list)[0].parts.isEmpty())

        // Each show starts a fresh host, so these two lists load apart from the first one and from
        // each other.
        assertEquals(listOf("寿司", "樱花"), stickers(show(provider.cateDetailFragment(-1))).map { it.name })
        assertEquals(listOf("雪山", "海边"), stickers(show(provider.cateDetailFragment(3))).map { it.name })
    }

    @Test
    fun aSeriesIsBoughtWithEnoughCandyAndTooLittleOpensThePayDialog() {
        login("series-buyer")
        // openSeriesDetail only asks for the screen; startNext builds it from the intent the app
        // fired.
        RouteNavigator.openSeriesDetail(1, 1)
        val detail = startNext() as SeriesDetailActivity
        // The wait ends when the series title shows, meaning the detail has loaded and its list
        // and price can be checked.
        runLooper(10000) { "萌宠套系" in texts(detail.window.decorView) }
        val list = detail.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("小猫咪", "小狗狗", "兔子头像"), stickers(list).map { it.name })
        assertTrue("60 解锁主题" in texts(detail.window.decorView))
        detail.findViewById<View>(R.id.iv_share_up).performClick()
        runLooper(10000) { detail.supportFragmentManager.fragments.any { it is ShareDialog } }
        assertTrue(detail.supportFragmentManager.fragments.any { it is ShareDialog })

        detail.findViewById<View>(R.id.bg_candy_unlock_theme).performClick()
        runLooper(10000) { ShadowToast.getTextOfLatestToast() == "恭喜大大解锁成功~" }
        assertEquals("恭喜大大解锁成功~", ShadowToast.getTextOfLatestToast())
        // The local count and the server's integral must agree on 40: the visitor started with
        // 100, less the price of 60.
        assertEquals(40L, TokenStore.getCandyCount())
        assertEquals(40, serverUser()["integral"].asInt)
        assertTrue(12 in events)
        // The unlock button hides once the purchase has gone through; the wait covers that delay.
        runLooper(10000) { !detail.findViewById<View>(R.id.bg_candy_unlock_theme).isShown }
        assertFalse(detail.findViewById<View>(R.id.bg_candy_unlock_theme).isShown)

        // 70 candy for the second series, 40 left: the candy shop opens and nothing is spent.
        RouteNavigator.openSeriesDetail(2, 1)
        val other = startNext() as SeriesDetailActivity
        // Only the button is awaited here, and View? lets the lookup return null until the layout
        // exists.
        runLooper(10000) { other.findViewById<View?>(R.id.bg_candy_unlock_theme)?.isShown == true }
        other.findViewById<View>(R.id.bg_candy_unlock_theme).performClick()
        runLooper(10000) { other.supportFragmentManager.fragments.any { it is BuyCandyDialogFragment } }
        assertTrue(other.supportFragmentManager.fragments.any { it is BuyCandyDialogFragment })
        // The server balance is still 40, so the pay dialog opened without any purchase request.
        assertEquals(40, serverUser()["integral"].asInt)

        // A series the server does not know: its message on the error view.
        RouteNavigator.openSeriesDetail(99, 1)
        val missing = startNext() as SeriesDetailActivity
        runLooper(10000) { texts(missing.window.decorView).any { "不存在" in it } }
        // Only part of the server's message is matched, so text around it may differ.
        assertTrue(texts(missing.window.decorView).any { "不存在" in it })
    }

    @Test
    fun aFinishedStickerInASeriesShowsItsCoverAsARoundedCard() {
        login("series-cover")
        // The parts 1,2 are saved for id 7 before the screen opens, so the detail loads with that
        // progress.
        val save = Request.Builder().url(server.baseUrl + "sticker/save?id=7&parts=1,2").post(RequestBody.create(null, ByteArray(0))).build()
        ApiFactory.getClient().newCall(save).execute().close()
        RouteNavigator.openSeriesDetail(1, 1)
        val list = awaitList((startNext() as SeriesDetailActivity).window.decorView)
        assertEquals(listOf(1, 2), stickers(list)[2].parts)
        // Scrolling position 3 into view lets its holder be bound and its image set; cover() reads
        // the bitmap again on each call.
        list.scrollToPosition(3)
        fun cover() = (list.findViewHolderForAdapterPosition(3)?.itemView?.findViewById<ImageView>(R.id.iv_card)?.drawable as? BitmapDrawable)?.bitmap
        // The wait needs a bitmap wider than 60, and the check then wants width and height to
        // differ, so the cover keeps its card proportions rather than being made square.
        runLooper(10000) { (cover()?.width ?: 0) > 60 }
        assertNotEquals(cover()!!.width, cover()!!.height)
    }

    @Test
    fun theSelectionListOpensASubjectAndTheSeriesListShowsItsStickers() {
        // This test logs no one in.
        RouteNavigator.openSelectionList("月精选", 1)
        val selections = startNext() as SelectionListActivity
        val list = selections.findViewById<RecyclerView>(R.id.recyclerView)
        runLooper(10000) { list.adapter!!.itemCount > 0 }
        assertEquals(listOf("本月精选", "上月精选"), ((list.adapter as BaseQuickAdapter<*, *>).data as List<Selection>).map { it.title })
        assertTrue("月精选" in texts(selections.window.decorView))

        // Tapping the month image of the first selection opens a SeriesDetailActivity whose
        // mDetailType is 2, and its title is the selection's.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_month).performClick()
        val subject = startNext() as SeriesDetailActivity
        assertEquals(2, subject.mDetailType)
        runLooper(10000) { "本月精选" in texts(subject.window.decorView) }
        assertEquals(listOf("小猫咪", "草莓蛋糕", "雪山"), stickers(subject.findViewById(R.id.recyclerView)).map { it.name })

        // openSeriesList takes the current screen plus a type id, a colour string and a title; the
        // resulting screen is again picked up from the fired intent.
        RouteNavigator.openSeriesList(subject, 2, "#FFA160", "测试")
        val series = startNext() as SeriesListActivity
        runLooper(10000) { "美食套系" in texts(series.window.decorView) }
        assertEquals(listOf("草莓蛋糕", "寿司"), stickers(series.findViewById(R.id.recyclerView)).map { it.name })
    }
}
