/*
 * Drives the game screen end to end on Robolectric against the stub server. Each test logs in a
 * fresh user and opens FindGameActivity the way the app's navigation does. It then feeds the game
 * actions through Channel.actionEvent and checks the dialogs, toasts, stored counts and server
 * progress that follow. Screens go through start so that close can tear them down after each test,
 * and dialogs are looked up through shown, which waits before it looks. Server state is read back
 * with blocking calls on the test thread, while UI work waits in runLooper.
 */
package cocos

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.api.ApiFactory
import app.cache.AppInfoSp
import app.cache.TokenStore
import cocos.api.CocosApi
import com.android.nineton.mvp.view.act.MainActivity
import app.common.CocosNavigator
import app.music.view.MusicFragment
import app.net.dao.CoreApi
import app.net.dao.ErrorHandleSubscriber
import app.network.api.LoginRepository
import app.storage.StoragePaths
import cocos.dialog.CocosGameHeadReplayDialog
import cocos.dialog.CocosGameReplayDialog
import cocos.dialog.CocosGameSucDialog
import cocos.dialog.CocosNextStepAnimDialog
import cocos.dialog.CocosSettingDialog
import cocos.dialog.CocosVipDialog
import cocos.dialog.GoCocosDetailDialog
import cocos.widget.GameReplayView
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ZipUtils
import com.cydanix.app.Channel
import com.liulishuo.okdownload.OkDownloadProvider
import com.valmevik.box.corelibrary.bean.GameUpdate
import com.valmevik.box.corelibrary.bean.LoginInfo
import com.valmevik.box.corelibrary.bean.Sticker
import com.valmevik.cocos.R
import okhttp3.Request
import org.cocos2dx.lib.Cocos2dxActivity
import org.cocos2dx.lib.Cocos2dxGLSurfaceView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import pay.dialog.BuyCandyDialogFragment
import pay.dialog.PayDialogFragment
import testing.AppTest
import java.io.File

/**
 * The game screen and what the game asks of it through Channel.actionEvent (the game's native side
 * is the C stand-in of stubs/native).
 */
@RunWith(RobolectricTestRunner::class)
class CocosGameTest : AppTest() {

    /** Screens started by the test, closed after it so that they hear no later events. */
    private val started = mutableListOf<ActivityController<*>>()

    @Before
    fun setUp() {
        // The platform starts the providers of the manifest (okdownload's keeps the context).
        Robolectric.setupContentProvider(OkDownloadProvider::class.java)
        // Granted before any screen starts, so code that checks read and write storage finds both
        // already held.
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // System.nanoTime gives each test its own device id, so every test logs in as a new user
        // with a new user's balances: the tip tests below start from 3 tips and 100 candy.
        LoginRepository.ApiManager.login("", "", "cocos" + System.nanoTime(), 6)
            .subscribe(object : ErrorHandleSubscriber<LoginInfo>() {
                override fun onResult(data: LoginInfo?) {
                    // The login is stored inside the callback, and setUp then waits on
                    // TokenStore.isLogin, so no test body starts before a token is stored.
                    TokenStore.saveLoginInfo(data!!)
                }
            })
        runLooper(5000) { TokenStore.isLogin() }
    }

    @After
    fun close() {
        // runCatching keeps one screen that fails to pause, stop or destroy from stopping the rest
        // of the list from closing.
        started.forEach { runCatching { it.pause().stop().destroy() } }
    }

    /**
     * The controller is added to started before setup runs, so a screen whose setup throws is
     * still closed in close.
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { started += it }.setup().get()

    /** The game screen that the app's navigation started. */
    private fun startedIntent(): Intent {
        // nextStartedActivity takes each intent off the queue, so starts of other screens are read
        // and dropped until one targets FindGameActivity, and a later call sees only starts made
        // after that.
        var intent: Intent? = null
        runLooper(3000) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            intent?.component?.className == FindGameActivity::class.java.name
        }
        // If no game start came within the wait, intent holds the last intent read or null, and
        // the !! fails on null.
        return intent!!
    }

    /** Starts the game as a sticker list does and lets it run until the loading box is gone. */
    private fun openGame(sticker: Sticker): FindGameActivity {
        val list = start(FragmentActivity::class.java)
        // The navigator's start is only recorded by Robolectric, not launched, so the intent is
        // taken from the application's queue and started here by hand.
        CocosNavigator.jumpToCocosDetail(list, list.supportFragmentManager, sticker, "首页")
        return startGame(startedIntent())
    }

    private fun startGame(intent: Intent): FindGameActivity {
        val game = start(FindGameActivity::class.java, intent)
        // A null loadingDialog never equals false, so a game without one makes this wait run the
        // full 10 s.
        runLooper(10000) { game.loadingDialog?.isAdded == false }
        return game
    }

    /**
     * Looks only at this manager's own fragments, not their children, which is why the pay dialog
     * is looked up in the VIP sheet's childFragmentManager; it returns the first match, so an
     * older dialog of the same type that is still added wins over a newer one.
     */
    private inline fun <reified T : DialogFragment> FragmentManager.shown(): T? {
        runLooper(3000) { fragments.any { it is T } }
        return fragments.filterIsInstance<T>().firstOrNull()
    }

    private fun DialogFragment.tap(id: Int) {
        // performClick runs the view's click listener at once on the test thread; requireView
        // throws if the dialog has no view yet.
        requireView().findViewById<View>(id).performClick()
    }

    /** The finished part ids the server holds for the sticker. */
    private fun serverParts(id: Int): List<Int> =
        ApiFactory.create(mine.api.StickerApi::class.java).getMyStickers(hashMapOf()).blockingFirst()
            .data!!.list.firstOrNull { it.id == id }?.parts ?: emptyList()

    private fun toastAfter(millis: Long, text: String): Boolean {
        // Only the latest toast counts, so a matching toast followed by any other one gives false.
        runLooper(millis) { ShadowToast.getTextOfLatestToast() == text }
        return ShadowToast.getTextOfLatestToast() == text
    }

    @Test
    fun tappedStickerOpensTheGameWithItsPackageFromTheServer() {
        // The checks follow sticker 2's zip from the download into filesDir/module to the path the
        // game is told through Channel.getModule.
        val game = openGame(Sticker(id = 2, steps = 5))
        assertEquals(2, game.stickerId)
        assertTrue(File(game.filesDir, "module/sticker_2.zip").length() > 0)
        assertFalse(game.loadingDialog!!.isAdded)
        assertTrue(Channel.getModule().contains("files/sticker_2.zip"))
    }

    @Test
    fun progressIsSavedAndAFinishedStepPlaysItsAnimation() {
        val game = openGame(Sticker(id = 2, steps = 5))
        Channel.actionEvent(105, "1,2,1")
        // The first step (2 parts) is done: its animation shows.
        game.supportFragmentManager.executePendingTransactions()
        assertTrue(game.supportFragmentManager.fragments.any { it is CocosNextStepAnimDialog })
        // The save goes out on a background thread.
        val end = System.currentTimeMillis() + 3000
        // Each round is a blocking server read followed by a 50 ms sleep, for at most 3 s, and the
        // assert after it reports the last read if the deadline passed.
        while (serverParts(2) != listOf(1, 2) && System.currentTimeMillis() < end) Thread.sleep(50)
        assertEquals(listOf(1, 2), serverParts(2))
    }

    @Test
    fun lastPartShowsTheReplay() {
        val game = openGame(Sticker(id = 2, steps = 5))
        // Parts 1 to 5 are all five parts of the 5-step sticker 2, so the sticker is finished and
        // the full replay dialog is expected.
        Channel.actionEvent(105, "1,2,3,4,5")
        game.supportFragmentManager.executePendingTransactions()
        assertTrue(game.supportFragmentManager.fragments.any { it is CocosGameReplayDialog })
    }

    @Test
    fun lastPartOfAnAvatarShowsTheSquareReplay() {
        // Sticker 7 has type = 1, and finishing both of its parts is expected to open the head
        // replay dialog rather than CocosGameReplayDialog.
        val game = openGame(Sticker(id = 7, type = 1, steps = 2))
        Channel.actionEvent(105, "1,2")
        game.supportFragmentManager.executePendingTransactions()
        assertTrue(game.supportFragmentManager.fragments.any { it is CocosGameHeadReplayDialog })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun replayEndsOnceAndAReplayStartsFromTheBareBackground() {
        // Native graphics mode gives real pixel data, which the getPixel check at the end needs;
        // the sticker detail is fetched first so the replay gets the content the server serves.
        val info = ApiFactory.create(CoreApi::class.java).getStickerDetail(hashMapOf("id" to "2")).blockingFirst().data!!.sticker_info
        // The package unpacked beside the zip, as the game leaves it.
        val zip = File(RuntimeEnvironment.getApplication().cacheDir, "sticker_2.zip")
        // The zip is downloaded from the detail's file_path through the app's own client, then
        // unpacked into a folder named after it under StoragePaths.modulePath.
        FileIOUtils.writeFileFromIS(zip, ApiFactory.getClient().newCall(Request.Builder().url(info.file_path).build()).execute().body()!!.byteStream())
        ZipUtils.unzipFile(zip, File(StoragePaths.modulePath, "sticker_2"))
        val activity = start(FragmentActivity::class.java)
        val view = GameReplayView(activity).apply { setData(info) }
        activity.setContentView(view)
        // setData leaves the view unmeasured; waiting for a width keeps the canvas below from
        // being sized 0, which Bitmap.createBitmap refuses.
        runLooper(1000) { view.width > 0 }
        var ends = 0
        // The listener is set before reload so the end of this replay is counted, and ends counts
        // every call, so a second end would show as 2.
        view.setListener(object : GameReplayView.PlayListener {
            override fun onPlayComplete() { ends++ }
        })
        view.reload(GameReplayView.STATUS_PLAYING)
        // Drawing is held back until bgBitmap is set, so no frame is spent before the replay has
        // its background.
        runLooper(3000) { view.bgBitmap != null }
        // One frame per part, the frame that ends the replay, and one more.
        val canvas = Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888))
        // Each draw is followed by up to 300 ms of looper time; for example, steps of 2 and 3
        // parts give 7 draws, and ends must still be 1 after the extra one.
        repeat(info.content.steps.sumOf { it.childes.size } + 2) { view.draw(canvas); runLooper(300) }
        assertEquals(1, ends)
        // Part 1, drawn by that replay, is not on the background of the next one.
        val played = view.bgBitmap
        view.reload(GameReplayView.STATUS_PLAYING)
        runLooper(2000) { view.bgBitmap !== played }
        // The first part of the first step was drawn by the previous replay, so its spot on the
        // new background must still show the plain colour.
        val part = info.content.steps[0].childes[0]
        // y is flipped because part.y counts up from the bottom of originalHeight: with
        // originalHeight 100 and y 30 the pixel row is 70 × sY, while x is only scaled.
        assertEquals(0xFFF7F7F7.toInt(), view.bgBitmap!!.getPixel((part.x * view.sX).toInt(), ((view.originalHeight - part.y) * view.sY).toInt()))
    }

    @Test
    fun successDialogSharesAndTheShareCompletesTask3() {
        val game = openGame(Sticker(id = 1, steps = 4))
        // Event 106 is expected to open the success dialog; the share tap must then end in a
        // toast, which the wait matches by its prefix only.
        Channel.actionEvent(106, "")
        val dialog = game.supportFragmentManager.shown<CocosGameSucDialog>()!!
        dialog.tap(R.id.tv_share_we_chat)
        runLooper(5000) { ShadowToast.getTextOfLatestToast()?.startsWith("获取") == true }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("获取"))
    }

    @Test
    fun tipsAreBoughtWithCandyUntilTheServerRefuses() {
        val game = openGame(Sticker(id = 1, steps = 4))
        // 10 tips for 100 candy: all the candy a new user has.
        Channel.actionEvent(103, "")
        // The first dialog in the manager is the one event 103 opened, and tv_candy_num pays for
        // the tips in candy.
        game.supportFragmentManager.shown<DialogFragment>()!!.tap(R.id.tv_candy_num)
        // 13 is the 3 tips a new user starts with (the next test uses one, going from 3 to 2) plus
        // the 10 bought, and paying 100 of 100 candy leaves 0.
        runLooper(3000) { TokenStore.getBulbCount() == 13 }
        assertEquals(13, TokenStore.getBulbCount())
        assertEquals(0L, TokenStore.getCandyCount())
        // With no candy left the server refuses and the candy shop opens.
        Channel.actionEvent(103, "")
        // A plain wait is used instead of shown, because shown returns the first dialog and the
        // one from the first purchase may still be in the manager; last() picks the one this event
        // opened.
        runLooper(1000)
        game.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last().tap(R.id.tv_candy_num)
        assertTrue(game.supportFragmentManager.shown<BuyCandyDialogFragment>() != null)
        // The refused purchase must leave the 13 tips untouched.
        assertEquals(13, TokenStore.getBulbCount())
    }

    @Test
    fun tipsAreUsedAndTheFreeOneIsTakenOncePerDay() {
        val game = openGame(Sticker(id = 1, steps = 4))
        // Event 104 asks to use a tip and tv_sure confirms it, taking the count from 3 to 2; each
        // 102 that follows asks for the daily free tip.
        Channel.actionEvent(104, "")
        game.supportFragmentManager.shown<DialogFragment>()!!.tap(R.id.tv_sure)
        runLooper(3000) { TokenStore.getBulbCount() == 2 }
        assertEquals(2, TokenStore.getBulbCount())
        Channel.actionEvent(102, "")
        runLooper(3000) { TokenStore.getBulbCount() == 3 }
        assertEquals(3, TokenStore.getBulbCount())
        // The server gives one free tip a day.
        Channel.actionEvent(102, "")
        // The wait has no condition because the count is expected to stay the same, so there is
        // nothing to wait for.
        runLooper(1000)
        assertEquals(3, TokenStore.getBulbCount())
    }

    @Test
    fun freeTipAfterAnAdThenTheButtonWaits() {
        // saveOpenAd(1) is set before the game opens so that the dialog offers the free tip behind
        // an ad; the finally block puts back 2 whether or not the asserts pass.
        AppInfoSp.saveOpenAd(1)
        try {
            val game = openGame(Sticker(id = 1, steps = 4))
            Channel.actionEvent(103, "")
            game.supportFragmentManager.shown<DialogFragment>()!!.tap(R.id.bg_free_exchange)
            // 4 is a new user's 3 tips plus the free one.
            runLooper(5000) { TokenStore.getBulbCount() == 4 }
            assertEquals(4, TokenStore.getBulbCount())
            // Within the cooldown the button counts down and gives nothing.
            Channel.actionEvent(103, "")
            runLooper(1500)
            val again = game.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last()
            // While the cooldown runs, the free label ends with the countdown suffix, and a tap on
            // it then adds nothing.
            assertTrue(again.requireView().findViewById<TextView>(R.id.tv_free_exchange).text.endsWith("s后再试"))
            again.tap(R.id.bg_free_exchange)
            runLooper(1000)
            assertEquals(4, TokenStore.getBulbCount())
        } finally {
            AppInfoSp.saveOpenAd(2)
        }
    }

    @Test
    fun candyUnlockChecksTheBalanceFirst() {
        val game = openGame(Sticker(id = 2, steps = 5))
        // Unlocking sticker 2 with candy leaves 70 of the new user's 100, so it costs 30.
        Channel.actionEvent(115, "")
        game.supportFragmentManager.shown<DialogFragment>()!!.tap(R.id.tv_candy_unlock)
        assertTrue(toastAfter(3000, "解锁成功"))
        assertEquals(70L, TokenStore.getCandyCount())
        // 80 candy for sticker 5 is more than the 70 left: the candy shop opens, nothing is bought.
        val second = openGame(Sticker(id = 5, steps = 6))
        Channel.actionEvent(115, "")
        second.supportFragmentManager.shown<DialogFragment>()!!.tap(R.id.tv_candy_unlock)
        // The shop must appear within shown's wait, and the unchanged 70 shows that nothing was
        // charged.
        assertTrue(second.supportFragmentManager.shown<BuyCandyDialogFragment>() != null)
        assertEquals(70L, TokenStore.getCandyCount())
    }

    @Test
    fun candyUnlockOffersTheVipUnlock() {
        val game = openGame(Sticker(id = 5, steps = 6))
        Channel.actionEvent(115, "")
        // On the candy unlock dialog, tv_open_vip leads to the VIP sheet instead of buying.
        game.supportFragmentManager.shown<DialogFragment>()!!.tap(R.id.tv_open_vip)
        assertTrue(game.supportFragmentManager.shown<CocosVipDialog>() != null)
    }

    @Test
    fun adUnlockAsksTheServerForTheSticker() {
        openGame(Sticker(id = 6, steps = 5))
        // Event 116 unlocks through the server, and the test passes only if the success toast
        // arrives within 5 s.
        Channel.actionEvent(116, "")
        assertTrue(toastAfter(5000, "解锁成功"))
    }

    @Test
    fun vipUnlockNeedsAChoiceThenOpensThePayDialog() {
        val game = openGame(Sticker(id = 5, steps = 6))
        Channel.actionEvent(119, "")
        val vip = game.supportFragmentManager.shown<CocosVipDialog>()!!
        val list = vip.requireView().findViewById<RecyclerView>(R.id.recyclerview)
        // The plans come from the server, so the list is waited on before any tap; the first tap,
        // with nothing chosen, must only toast.
        runLooper(3000) { (list.adapter?.itemCount ?: 0) > 0 }
        vip.tap(R.id.tv_open_vip)
        assertTrue(toastAfter(1000, "请选择"))
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        vip.tap(R.id.tv_open_vip)
        // PayDialogFragment opens as a child of the VIP sheet, hence the sheet's
        // childFragmentManager.
        assertTrue(vip.childFragmentManager.shown<PayDialogFragment>() != null)
    }

    @Test
    fun vipSheetClosedWithBackTellsTheGameAsItsCloseIconDoes() {
        val game = openGame(Sticker(id = 5, steps = 6))
        val events = mutableListOf<Runnable>()
        // mGLSurfaceView is private to Cocos2dxActivity, so reflection swaps in a surface whose
        // queueEvent records each runnable instead of running it, letting the test count what is
        // sent to the game.
        Cocos2dxActivity::class.java.getDeclaredField("mGLSurfaceView").apply { isAccessible = true }
            .set(game, object : Cocos2dxGLSurfaceView(game) {
                override fun queueEvent(r: Runnable) { events += r }
            })
        Channel.actionEvent(119, "")
        val vip = game.supportFragmentManager.shown<CocosVipDialog>()!!
        val before = events.size
        // Back is sent to the dialog itself, and before + 1 means the back path queued exactly one
        // event.
        vip.requireDialog().onBackPressed()
        runLooper(1000) { !vip.isAdded }
        assertFalse(vip.isAdded)
        assertEquals(before + 1, events.size)
    }

    @Test
    fun settingsChangeTheBackgroundAndTheMusic() {
        val game = openGame(Sticker(id = 1, steps = 4))
        Channel.actionEvent(114, "")
        val setting = game.supportFragmentManager.shown<CocosSettingDialog>()!!
        // The settings pages are child fragments that attach after the dialog, so the first page
        // is waited for before its list is read.
        runLooper(2000) { setting.childFragmentManager.fragments.isNotEmpty() }
        val list = setting.childFragmentManager.fragments.first().requireView().findViewById<RecyclerView>(R.id.recyclerview)
        runLooper(3000) { (list.adapter?.itemCount ?: 0) > 0 }
        // The first background of the list is chosen; after the toast the checks look for both the
        // saved picture and the URL it came from.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(toastAfter(5000, "切换成功"))
        assertTrue(File(game.filesDir, "tt_bgImage.png").exists())
        assertEquals("${server.baseUrl}img/bg_pink.png", FileIOUtils.readFile2String(File(game.filesDir, "tt_background.txt")))
        // The switch must flip the status: from 0 the expected value is 1, and from 1 it is 0.
        val music = Channel.getMusicStatus()
        // Index 2 is the third page, which holds the music switch, and false skips the smooth
        // scroll.
        setting.requireView().findViewById<ViewPager2>(R.id.viewpager).setCurrentItem(2, false)
        runLooper(1000) { setting.childFragmentManager.fragments.any { it is MusicFragment } }
        setting.childFragmentManager.fragments.filterIsInstance<MusicFragment>().first().requireView().findViewById<View>(R.id.ivSwitch).performClick()
        runLooper(500) { Channel.getMusicStatus() != music }
        assertEquals(1 - music, Channel.getMusicStatus())
    }

    @Test
    fun backAsksThenClosingHandsTheProgressBack() {
        val game = openGame(Sticker(id = 1, steps = 4))
        // What the game keeps in its own prefs.
        SPUtils.getInstance("Cocos2dxPrefsFile").put("sticker_1/", "3,,1,")
        // The back key goes through onKeyDown, which opens a confirm dialog instead of finishing
        // at once.
        game.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        game.supportFragmentManager.shown<DialogFragment>()!!.tap(R.id.tv_sure)
        runLooper(1000) { game.isFinishing }
        assertTrue(game.isFinishing)
        // The result is a GameUpdate serialized into a bundle that is stored under the same key as
        // the extra holding it.
        val result = shadowOf(game).resultIntent.getBundleExtra(FindGameActivity.ACTIVITY_RESULT_KEY)!!
            .getSerializable(FindGameActivity.ACTIVITY_RESULT_KEY) as GameUpdate
        // The empty entries of "3,,1," are dropped: only 3 and 1 come back, in stored order, for
        // sticker 1.
        assertEquals(GameUpdate(1, listOf(3, 1)), result)
    }

    @Test
    fun finishedStickerShowsItsPictureAndRetryStartsItOver() {
        // All four parts of sticker 1 are saved first so that it counts as finished; subscribe()
        // ignores the result, and the wait reads the server until all 4 are there.
        CocosApi.saveProgress(1, "1,2,3,4").subscribe()
        runLooper(2000) { serverParts(1).size == 4 }
        val list = start(FragmentActivity::class.java)
        CocosNavigator.jumpToCocosDetail(list, list.supportFragmentManager, Sticker(id = 1, steps = 4, parts = listOf(1, 2, 3, 4)), "我的")
        val detail = list.supportFragmentManager.shown<GoCocosDetailDialog>()!!
        detail.tap(R.id.iv_retry)
        runLooper(1000) { list.supportFragmentManager.fragments.size > 1 }
        // The confirm dialog is the newest DialogFragment, so last() picks it over the detail
        // sheet.
        list.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last().tap(R.id.tv_sure)
        assertEquals(1, startedIntent().getIntExtra("mStickerId", 0))
        assertFalse(detail.isAdded)
        // Retry must also clear the server's parts for sticker 1, besides starting its game and
        // closing the detail.
        assertEquals(emptyList<Int>(), serverParts(1))
    }

    @Test
    fun moduleListOpensTheGameOfTheTappedModule() {
        val main = start(MainActivity::class.java)
        // rvModules comes from the app module's R, not this module's.
        val modules = main.findViewById<RecyclerView>(com.android.nineton.elfinapp.R.id.rvModules)
        // More than one row is needed because the tap goes to position 1, which is expected to
        // start sticker 2.
        runLooper(5000) { (modules.adapter?.itemCount ?: 0) > 1 }
        modules.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(2, startGame(startedIntent()).stickerId)
    }
}
