/*
 * Robolectric tests of the rewarded-video flow, run against the server inherited from AppTest.
 * Each test starts a bare FragmentActivity and records every EventMessage posted on the default
 * EventBus. Tests that claim a reward log in first so their requests carry a token, and they give
 * showAdDialog a real NiceDialog whose closing marks a successful claim. The assertions then read
 * the stored bulb count, the latest toast, the posted events and the cooldown times stored per ad
 * id.
 */
package ads

import androidx.fragment.app.FragmentActivity
import app.cache.AppInfoSp
import app.cache.TokenStore
import app.callback.VideoLoadCallback
import app.events.EventMessage
import app.route.navigation.RouteNavigator
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.umeng.analytics.MobclickAgent
import com.valmevik.box.corelibrary.bean.LoginInfo
import com.valmevik.box.corelibrary.bean.UnLockNotice
import com.valmevik.box.corelibrary.nicedialog.BaseNiceDialog
import com.valmevik.box.corelibrary.nicedialog.NiceDialog
import com.valmevik.box.corelibrary.nicedialog.ViewConvertListener
import com.valmevik.box.corelibrary.nicedialog.ViewHolder
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import testing.AppTest

/**
 * The rewarded video behind IAdProvider (/ad/provider): RouteNavigator.showAdWithListener plays it
 * and reports the outcome; showAdDialog plays it, claims the reward with POST /adv/gain, starts the
 * ad's cooldown and closes the dialog that asked for it.
 */
@RunWith(RobolectricTestRunner::class)
class AdRewardTest : AppTest() {

    private val events = mutableListOf<EventMessage<*>>()
    /**
     * EventBus matches subscribers by the erased class, so this receives every EventMessage
     * whatever its payload. The subscriber lives on a registered instance, as EventBus requires.
     */
    private val recorder = object {
        @Subscribe
        fun on(message: EventMessage<Any>) {
            events += message
        }
    }
    private lateinit var activity: FragmentActivity

    @Before
    fun startScreen() {
        EventBus.getDefault().register(recorder)
        // setup drives the activity to the resumed state, so dialogs can be shown on its fragment
        // manager.
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    /**
     * Unregistering keeps the recorder from collecting events from later tests.
     */
    @After
    fun stopRecording() = EventBus.getDefault().unregister(recorder)

    /**
     * Logs in with type=6 and the given open id, then stores the returned login info so later app
     * requests carry its token.
     */
    private fun login(openId: String) {
        // OkHttp requires a body for POST, so an empty byte array is sent with no media type.
        val request = Request.Builder().url(server.baseUrl + "login?type=6&open_id=$openId")
            .post(RequestBody.create(null, ByteArray(0))).build()
        val answer = OkHttpClient().newCall(request).execute().body()!!.string()
        // The answer wraps the LoginInfo in its data member, so only that member is deserialized.
        TokenStore.saveLoginInfo(Gson().fromJson(JsonParser.parseString(answer).asJsonObject["data"], LoginInfo::class.java))
    }

    /** The dialog that asks for the video, as the game's free-exchange dialog does. */
    private fun askingDialog(): BaseNiceDialog {
        val dialog = NiceDialog.init().setLayoutId(com.valmevik.box.corelibrary.R.layout.loding_dialog)
            .setConvertListener(object : ViewConvertListener() {
                override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {}
            }).show(activity.supportFragmentManager)
        // show commits the fragment asynchronously, so the looper runs until the dialog is added,
        // for up to 500 ms, before the test uses it.
        runLooper(500) { dialog.isAdded }
        return dialog
    }

    @Test
    fun theVideoLoadsPlaysToTheRewardAndIsLogged() {
        val outcome = mutableListOf<String>()
        // The recorded analytics events are cleared so the assertion below sees only this video's
        // event.
        MobclickAgent.events.clear()
        // The game's Java caller passes four arguments.
        RouteNavigator.showAdWithListener(activity, "776", "福利社", object : VideoLoadCallback {
            override fun onVideoLoadSuccess() { outcome += "loaded" }
            override fun onSuccess() { outcome += "rewarded" }
            override fun onError(msg: String?) { outcome += "error $msg" }
        })
        // The wait ends as soon as two callbacks have arrived; an error callback would show up as
        // an unexpected second entry.
        runLooper(2000) { outcome.size == 2 }
        assertEquals(listOf("loaded", "rewarded"), outcome)
        // The from argument, here 福利社, is logged together with the view event.
        assertEquals(listOf(mapOf("eventId" to "video_all_AD_view", "from" to "福利社")), MobclickAgent.events)
    }

    @Test
    fun watchingForBulbsClaimsOneAndStartsTheCooldown() {
        login("ads-bulbs")
        // A fresh login of this open id starts with 3 bulbs, so one claimed bulb makes 4.
        assertEquals(3, TokenStore.getBulbCount())
        // The 30-second ad duration is stored before the claim so the cooldown is computed from
        // it.
        AppInfoSp.saveAdDuration(30)
        val dialog = askingDialog()

        val before = System.currentTimeMillis()
        RouteNavigator.showAdDialog(activity, "778", "游戏页面", 0, 3, dialog)
        // The dialog closing marks the end of a successful claim; 5 s leaves room for the video
        // and the POST.
        runLooper(5000) { !dialog.isAdded }
        assertFalse(dialog.isAdded)
        assertEquals(4, TokenStore.getBulbCount())
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast())
        // The next free exchange waits the ad duration (30 s) from the claim.
        val until = AppInfoSp.getSeeAdTime("778")
        // A claim at time T stores T + 30 000 ms. T lies between before and now, so the stored
        // value must lie between before + 30 000 and now + 30 000.
        assertTrue(until >= before + 30_000 && until <= System.currentTimeMillis() + 30_000)
        // An ad id with no cooldown stored reads as 0.
        assertEquals(0L, AppInfoSp.getSeeAdTime("776"))
    }

    @Test
    fun aStickerIsUnlockedByTheVideoAndALostLoginClaimsNothing() {
        login("ads-sticker")
        val dialog = askingDialog()
        RouteNavigator.showAdDialog(activity, "779", "贴图", 1, 2, dialog)
        runLooper(5000) { !dialog.isAdded }
        assertEquals("解锁成功", ShadowToast.getTextOfLatestToast())
        // single fails if no event with code 12 was posted, or if more than one was.
        val unlock = events.single { it.code == 12 }.data as UnLockNotice
        assertEquals(2, unlock.goodsType)
        assertEquals(1, unlock.id)
        // The successful unlock stored a cooldown for 779 even though no ad duration was set in
        // this test.
        assertTrue(AppInfoSp.getSeeAdTime("779") > 0)

        // The server no longer knows the token: no reward, no cooldown, the dialog stays.
        TokenStore.saveLoginInfo(LoginInfo(token = "gone"))
        val second = askingDialog()
        RouteNavigator.showAdDialog(activity, "780", "贴图", 1, 2, second)
        // The wait ends once the app has dropped the login after the server refused the token.
        runLooper(3000) { !TokenStore.isLogin() }
        assertFalse(TokenStore.isLogin())
        assertTrue(second.isAdded)
        // The failed claim stores no cooldown for 780.
        assertEquals(0L, AppInfoSp.getSeeAdTime("780"))
    }
}
