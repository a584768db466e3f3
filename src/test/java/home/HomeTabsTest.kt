/*
 * Opens the home tab screen against the stub server and walks its slide pages. It checks tab
 * switching, each page's list and paging, recycled pages, the collection row's look, and the
 * refresh after login and game events. openHome must run first in every test, since it sets slide,
 * which pager and page read. page then moves the ViewPager2 and waits for a fragment of the wanted
 * type to bind its first row, and lists are read straight from the adapters' data.
 */
package home

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.events.BusHelper
import app.events.EventMessage
import app.home.slide.CategoryFragment
import app.home.slide.HeadFragment
import app.home.slide.HomeSlideFragment
import app.home.slide.HomeTabFragment
import app.home.slide.RecommendFragment
import app.home.slide.ThemeFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.valmevik.box.corelibrary.bean.GameUpdate
import com.valmevik.box.corelibrary.bean.SerialCard
import com.valmevik.box.corelibrary.bean.Sticker
import com.valmevik.home.R
import home.adapter.RecommendAdapter
import net.lucode.hackware.magicindicator.MagicIndicator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The home tabs (home and mine) and the home slide: 推荐, 主题, 头像 and one tab per category of the
 * stub server, each with its list.
 */
@RunWith(RobolectricTestRunner::class)
class HomeTabsTest : HomeTestSupport() {

    private lateinit var slide: HomeSlideFragment

    private fun openHome(): HomeTabFragment {
        val tabs = content(home()) as HomeTabFragment
        // The slide sits in the tab fragment's child manager under homeFragmentTag, and having a
        // view there means it has been created.
        runLooper(10000) { tabs.childFragmentManager.findFragmentByTag(HomeTabFragment.homeFragmentTag)?.view != null }
        slide = tabs.childFragmentManager.findFragmentByTag(HomeTabFragment.homeFragmentTag) as HomeSlideFragment
        // Six pages: the three fixed tabs plus the three categories the stub server gives.
        runLooper(10000) { pager().adapter!!.itemCount == 6 }
        return tabs
    }

    private fun pager() = slide.requireView().findViewById<ViewPager2>(R.id.view_pager2)

    /** The page of the slide at [index], once its list has come. */
    private inline fun <reified T : Fragment> page(index: Int): T {
        // false jumps straight to the page without a smooth scroll.
        pager().setCurrentItem(index, false)
        runLooper(10000) {
            slide.childFragmentManager.fragments.any {
                // A fragment of type T counts only once its recyclerView has bound position 0, so
                // an attached page whose list has not come yet is skipped.
                it is T && it.view?.findViewById<RecyclerView>(R.id.recyclerView)?.findViewHolderForAdapterPosition(0) != null
            }
        }
        // first throws if no fragment of type T is left in the slide's child manager.
        return slide.childFragmentManager.fragments.first { it is T } as T
    }

    private fun list(fragment: Fragment) = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)

    private fun names(fragment: Fragment) =
        ((list(fragment).adapter as BaseQuickAdapter<*, *>).data as List<Sticker>).map { it.name }

    @Test
    fun theHomeTabShowsTheSlideWithTheServersCategoriesAndSwitchesToMineAndBack() {
        val tabs = openHome()
        val titles = texts(slide.requireView().findViewById<MagicIndicator>(R.id.magic_indicator))
        assertEquals(listOf("推荐", "主题", "头像", "萌宠", "美食", "风景"), titles)
        assertTrue(tabs.requireView().findViewById<TextView>(R.id.tv_home).isSelected)

        // Once the commit runs, mine must be added and shown, the slide hidden, and the selection
        // moved to tv_mine.
        tabs.requireView().findViewById<View>(R.id.bg_mine).performClick()
        runLooper(500)
        val mine = tabs.childFragmentManager.findFragmentByTag(HomeTabFragment.mineFragmentTag)!!
        assertTrue(mine.isAdded && !mine.isHidden)
        assertTrue(slide.isHidden)
        assertTrue(tabs.requireView().findViewById<TextView>(R.id.tv_mine).isSelected)
        assertFalse(tabs.requireView().findViewById<TextView>(R.id.tv_home).isSelected)

        tabs.requireView().findViewById<View>(R.id.bg_home).performClick()
        runLooper(500)
        assertFalse(slide.isHidden)
        assertTrue(mine.isHidden)
        assertTrue(tabs.requireView().findViewById<TextView>(R.id.tv_home).isSelected)
    }

    @Test
    fun eachTabListsItsStickersAndLoadsTheNextPageUntilItIsEmpty() {
        openHome()
        val recommend = page<RecommendFragment>(0)
        val rows = list(recommend).adapter as RecommendAdapter
        // Row types 1 to 6 in order make up the recommend list.
        assertEquals(listOf(1, 2, 3, 4, 5, 6), rows.data.map { it.type })
        // Scrolling to row 1 binds the row whose inner adapter loads the three stickers checked
        // next.
        list(recommend).scrollToPosition(1)
        runLooper(10000) { rows.getAllLoveAdapter().data.isNotEmpty() }
        assertEquals(listOf("小猫咪", "小狗狗", "海边"), rows.getAllLoveAdapter().data.map { it.name })
        list(recommend).scrollToPosition(rows.itemCount - 1)
        // Scrolling to the last row starts load more; End with mPage at 2 means the second page
        // came back empty.
        runLooper(10000) { rows.loadMoreModule.loadMoreStatus == LoadMoreStatus.End }
        assertEquals(2, recommend.mPage)

        val theme = page<ThemeFragment>(1)
        val cards = (list(theme).adapter as BaseQuickAdapter<*, *>).data as List<SerialCard>
        assertEquals(listOf("萌宠套系", "美食套系"), cards.map { it.name })
        // texts gathers the texts under the theme view, and 0/3 must be among them.
        assertTrue("0/3" in texts(theme.requireView()))

        val head = page<HeadFragment>(2)
        assertEquals(listOf("草莓蛋糕", "兔子头像"), names(head))
        val headMore = (list(head).adapter as BaseQuickAdapter<*, *>).loadMoreModule
        runLooper(10000) { headMore.loadMoreStatus == LoadMoreStatus.End }
        assertEquals(2, head.mPage)
        // The empty second page leaves the two avatars as they were.
        assertEquals(listOf("草莓蛋糕", "兔子头像"), names(head))

        val category = page<CategoryFragment>(3)
        // The first category tab, at index 3, is for category 1.
        assertEquals(1, category.categoryId)
        assertEquals(listOf("小猫咪", "小狗狗", "兔子头像"), names(category))
        val categoryMore = (list(category).adapter as BaseQuickAdapter<*, *>).loadMoreModule
        runLooper(10000) { categoryMore.loadMoreStatus == LoadMoreStatus.End }
        assertEquals(2, category.mPage)
    }

    @Test
    fun aPageTheSlideDroppedComesBackAsANewFragmentWithItsList() {
        openHome()
        val head = page<HeadFragment>(2)
        // Moving through pages 5, 0 and 3 takes the slide far enough from index 2 that ViewPager2
        // drops the HeadFragment, so page(2) has to build a new one.
        for (index in listOf(5, 0, 3)) {
            pager().setCurrentItem(index, false)
            runLooper(300)
        }
        val again = page<HeadFragment>(2)
        assertNotSame(head, again)
        assertEquals(listOf("草莓蛋糕", "兔子头像"), names(again))
    }

    @Test
    fun theCollectionRowGivesEachCardItsOwnColoursAndARoundedCover() {
        openHome()
        val recommend = page<RecommendFragment>(0)
        list(recommend).scrollToPosition(3)
        // Row 3 of the recommend list holds a nested recyclerView_collection; card gives the item
        // view of card i in it, or null while either list is unbound.
        fun card(i: Int) = list(recommend).findViewHolderForAdapterPosition(3)?.itemView
            ?.findViewById<RecyclerView>(R.id.recyclerView_collection)?.findViewHolderForAdapterPosition(i)?.itemView
        fun cover() = (card(0)?.findViewById<ImageView>(R.id.iv_collection)?.drawable as? BitmapDrawable)?.bitmap
        runLooper(10000) { card(1) != null && cover() != null }
        val colours = (0..1).map { (card(it)!!.findViewById<ImageView>(R.id.iv_one).background as GradientDrawable).color!!.defaultColor }
        // Each of the first two cards has its own background colour, in this order.
        assertEquals(listOf(0x33ff8080, 0x338099FF), colours)
        assertNotEquals(cover()!!.width, cover()!!.height)
    }

    @Test
    fun tappingAStickerOpensItsGameAndTheListsRefreshAfterLoginAndGameProgress() {
        openHome()
        val category = page<CategoryFragment>(3)
        list(category).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The start is expected to be the game for the tapped sticker, which is sticker 1 at
        // position 0.
        val game = nextIntent()
        assertEquals("cocos.FindGameActivity", game.component!!.className)
        assertEquals(1, game.getIntExtra("mStickerId", 0))

        // A visitor who owns sticker 2 logs in (code 3): the list comes again with it unlocked.
        fun dog() = ((list(category).adapter as BaseQuickAdapter<*, *>).data as List<Sticker>).first { it.id == 2 }
        // can_use 0 is the locked state before login.
        assertEquals(0, dog().can_use)
        login("home-tabs")
        buy(2, 2)
        // The post is what sets off the reload; the LoginInfo it carries is empty.
        BusHelper.postMessage(EventMessage(3, com.valmevik.box.corelibrary.bean.LoginInfo()))
        runLooper(10000) { dog().can_use == 1 }
        assertEquals(1, dog().can_use)

        // Game progress (code 8) reloads the avatar list too.
        val head = page<HeadFragment>(2)
        // mPage 2 shows the avatar list has paged once, so the drop back to 1 below can only come
        // from the reload.
        runLooper(10000) { head.mPage == 2 }
        BusHelper.postMessage(EventMessage(8, GameUpdate(3, mutableListOf(1))))
        // There is no wait after the post, so the reset of mPage has to happen during postMessage.
        assertEquals(1, head.mPage)
    }
}
