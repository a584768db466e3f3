/*
 * Tests WebViewActivity and its "Android" JavaScript interface, reached through the routes that
 * open it. A test triggers a route, takes the intent the application recorded, and starts
 * WebViewActivity from it; every controller goes into started so close can tear it down. A
 * recorder subscribed to EventBus collects each EventMessage posted during the test. The bridge is
 * called from a separate thread, as a page would call it, and the looper then runs the work those
 * calls post.
 */
package webview

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.api.ApiFactory
import app.cache.AppInfoSp
import app.cache.TokenStore
import app.events.BusHelper
import app.events.EventMessage
import app.login.ui.LoginDialogFragment
import app.route.navigation.RouteNavigator
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.valmevik.box.corelibrary.R
import com.valmevik.box.corelibrary.bean.CategoryBean
import com.valmevik.box.corelibrary.bean.LoginInfo
import com.valmevik.box.corelibrary.bean.VipInfo
import com.valmevik.box.corelibrary.bean.WebScriptBean
import com.valmevik.box.corelibrary.mvp.view.act.WebViewActivity
import login.mvp.view.act.SettingActivity
import mine.MineTestActivity
import okhttp3.Request
import pay.dialog.PayDialogFragment
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import testing.AppTest

/**
 * The web page screen (/core/web_view) and its JavaScript bridge "Android".
 */
@RunWith(RobolectricTestRunner::class)
class WebViewTest : AppTest() {

    private val started = mutableListOf<ActivityController<*>>()
    private val events = mutableListOf<EventMessage<*>>()
    /**
     * EventBus matches subscribers by the erased parameter type, so every EventMessage posted
     * lands in events.
     */
    private val recorder = object {
        @Subscribe
        fun on(message: EventMessage<Any>) {
            events += message
        }
    }

    @Before
    fun record() {
        EventBus.getDefault().register(recorder)
    }

    @After
    fun close() {
        EventBus.getDefault().unregister(recorder)
        started.forEach { runCatching { it.pause().stop().destroy() } }
    }

    /**
     * setup() drives the activity to resumed and visible, and the controller is kept so close can
     * destroy it.
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { started += it }.setup().get()

    /** The web page that the app asked for last, started. */
    private fun startWebPage(): WebViewActivity {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // The route may record its start only once the looper has run, so the test waits before
        // taking the intent with nextStartedActivity.
        runLooper(3000) { app.peekNextStartedActivity() != null }
        val intent = app.nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
        return start(WebViewActivity::class.java, intent)
    }

    private fun WebViewActivity.web() = shadowOf(findViewById<WebView>(R.id.webview))

    private fun WebViewActivity.bridge() = web().getJavascriptInterface("Android") as WebScriptBean

    private fun login() {
        // Each call uses a fresh open_id built from nanoTime, so every login is a new user on the
        // stub server.
        val request = Request.Builder().url(server.baseUrl + "login?type=6&open_id=web-" + System.nanoTime())
            .post(RequestBody.create(null, ByteArray(0))).build()
        val answer = ApiFactory.getClient().newCall(request).execute().body()!!.string()
        TokenStore.saveLoginInfo(Gson().fromJson(JsonParser.parseString(answer).asJsonObject["data"], LoginInfo::class.java))
    }

    @Test
    fun theSettingsAgreementOpensTheWebViewAndTheBridgeFollowsTheLogin() {
        login()
        val settings = start(SettingActivity::class.java)
        settings.findViewById<View>(com.valmevik.login.R.id.tv_user_agreement).performClick()
        val page = startWebPage()
        assertEquals("https://policy.example/secrets/tie_agreement.html", page.web().lastLoadedUrl)

        // tt_getUserInfo answers with JSON holding uid, token and platform, which is checked
        // against TokenStore.
        val user = JsonParser.parseString(page.bridge().tt_getUserInfo()).asJsonObject
        assertEquals(TokenStore.userId.toString(), user["uid"].asString)
        assertEquals(TokenStore.token, user["token"].asString)
        assertEquals("2", user["platform"].asString)

        // A VIP bought elsewhere (event 17) hands the page its user again; logged out it is empty.
        TokenStore.clearUser()
        BusHelper.postMessage(EventMessage(17, 17))
        runLooper(300)
        // The page receives the user through a javascript: URL, which the shadow records as the
        // last loaded URL.
        val sent = page.web().lastLoadedUrl
        assertTrue(sent, sent.startsWith("javascript: getUserInfo('{"))
        // The JSON is cut out from between "('" and the last "')": javascript:
        // getUserInfo('{"uid":""}') gives {"uid":""}.
        assertEquals("", JsonParser.parseString(sent.substringAfter("('").substringBeforeLast("')")).asJsonObject["uid"].asString)
    }

    @Test
    fun theVipPageBridgeRunsThePagesRequestsOnTheScreen() {
        // The VIP page address is pointed at the stub server's h5/vip path.
        AppInfoSp.saveVipInfo(VipInfo(server.baseUrl + "h5/vip"))
        RouteNavigator.openVipPage(start(MineTestActivity::class.java).supportFragmentManager, "我的")
        val page = startWebPage()
        assertEquals(server.baseUrl + "h5/vip", page.web().lastLoadedUrl)
        val bridge = page.bridge()

        // The page calls the bridge from its own thread.
        val js = Thread {
            bridge.tt_eventBuyVIP("{\"goods_id\":201}")
            bridge.tt_getHideImg()
            bridge.tt_showVideoAd()
            bridge.tt_naviHidden()
        }
        js.start()
        js.join()
        // The ad completion reaches the page as javascript: tt_AdComplete(), so the test waits
        // until that URL is the latest one.
        runLooper(5000) { page.web().lastLoadedUrl == "javascript: tt_AdComplete()" }
        assertEquals("javascript: tt_AdComplete()", page.web().lastLoadedUrl)
        // tt_getHideImg posts event 14, which carries the list of hidden categories.
        val hidden = events.first { it.code == 14 }.data as List<*>
        assertEquals(listOf(CategoryBean(-1, "典藏")), hidden)
        assertEquals(View.GONE, page.findViewById<View>(R.id.head_layout).visibility)
        val pay = page.supportFragmentManager.fragments.single { it is PayDialogFragment }
        // The goods_id of 201 from the page's JSON reaches PayDialogFragment as KEY_GOODS_ID.
        assertEquals(201, pay.requireArguments().getInt("KEY_GOODS_ID"))

        Thread { bridge.tt_back() }.apply { start() }.join()
        runLooper(300)
        assertTrue(page.isFinishing)
    }

    @Test
    fun aPageThatNeedsALoginAsksForItAndAnEmptyAddressCloses() {
        val host = start(MineTestActivity::class.java)
        val app = shadowOf(host.application)
        // This page needs a login, so while logged out only LoginDialogFragment appears and no
        // activity is started.
        RouteNavigator.openWebPage(server.baseUrl + "h5/activity", host.supportFragmentManager, "活动", true)
        runLooper(3000) { host.supportFragmentManager.fragments.any { it is LoginDialogFragment } }
        assertTrue(host.supportFragmentManager.fragments.any { it is LoginDialogFragment })
        assertNull(app.nextStartedActivity)

        login()
        RouteNavigator.openWebPage(server.baseUrl + "h5/activity", host.supportFragmentManager, "活动", true)
        assertEquals(server.baseUrl + "h5/activity", startWebPage().web().lastLoadedUrl)

        // An intent with no address shows a toast and finishes the activity straight away.
        val empty = start(WebViewActivity::class.java, Intent(host, WebViewActivity::class.java))
        assertEquals("请传入网络地址", ShadowToast.getTextOfLatestToast())
        assertTrue(empty.isFinishing)
    }

    @Test
    fun theFileChooserHandsThePageWhatWasPicked() {
        RouteNavigator.openWebView(server.baseUrl + "h5/feedback")
        val page = startWebPage()
        val picked = mutableListOf<Array<Uri>?>()
        // The callback records every result it gets, null included, so the test can count
        // deliveries.
        val callback = ValueCallback<Array<Uri>> { picked += it }
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        }
        val chrome = page.web().webChromeClient

        // A true return means the client is handling the chooser; it starts the chooser intent for
        // a result.
        assertTrue(chrome.onShowFileChooser(page.findViewById(R.id.webview), callback, params))
        val chooser = shadowOf(page).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.action)
        val image = Uri.parse("content://media/external/images/1")
        // receiveResult delivers the result to the activity, which hands the picked URI to the
        // callback as a one-element array.
        shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(image))
        assertEquals(listOf(image), picked.single()!!.toList())

        chrome.onShowFileChooser(page.findViewById(R.id.webview), callback, params)
        // A cancelled pick still calls the callback, but with null, so there are two entries and
        // the second is null.
        shadowOf(page).receiveResult(shadowOf(page).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertEquals(2, picked.size)
        assertNull(picked[1])
    }
}
