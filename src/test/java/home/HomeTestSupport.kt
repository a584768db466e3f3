/*
 * Gives the home tests one base: a recorder on the default EventBus collects every posted
 * EventMessage code into events, and every screen started through start is remembered so that
 * stopRecording can tear it down. Navigation helpers go from a cold start of MainActivity, past
 * the splash skip view, to the home tab fragment, or they take the next intent the app fired and
 * start its activity. The login, buy and serverUser helpers call the stub server through
 * ApiFactory.getClient() rather than through a client of their own.
 */
package home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.api.ApiFactory
import app.cache.AppInfoSp
import app.cache.TokenStore
import app.events.EventMessage
import com.android.nineton.mvp.view.act.MainActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.valmevik.box.corelibrary.bean.LoginInfo
import com.valmevik.home.R
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import testing.AppTest

/**
 * What the home tests share: the start through MainActivity, the texts a screen shows, the events
 * the app posts and a logged-in user of the stub server.
 */
abstract class HomeTestSupport : AppTest() {

    /** Codes of the EventMessages posted since the test began. */
    val events = mutableListOf<Int>()

    private val recorder = object {
        @Subscribe
        fun on(message: EventMessage<Any>) {
            // Only the code is kept, so tests can check that a message was posted but not its
            // payload; codes keep posting order, and a code posted twice appears twice.
            events += message.code
        }
    }

    @Before
    fun record() {
        // The splash asks for storage before its ad; the user grants it.
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Registering here pairs with the unregister in @After; the default bus outlives a single
        // test, so a recorder left registered would keep writing into an old test's list.
        EventBus.getDefault().register(recorder)
    }

    /** Screens started by the test; they are closed after it so that they hear no later events. */
    private val started = mutableListOf<ActivityController<*>>()

    @After
    fun stopRecording() {
        EventBus.getDefault().unregister(recorder)
        // Each controller is driven through pause, stop and destroy. runCatching lets the
        // remaining screens still be closed when one of them throws, for example because the test
        // already finished or destroyed it.
        started.forEach { runCatching { it.pause().stop().destroy() } }
    }

    /**
     * A null intent makes Robolectric build a default one. setup() drives the activity through
     * create, start, resume and visible, so the returned activity is already showing. The
     * controller is recorded before setup, so a screen that throws during setup is still torn
     * down.
     */
    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { started += it }.setup().get()

    /** A cold start of the launcher, with or without the consent stored. */
    fun startMain(agreed: Boolean = true): MainActivity {
        // The consent is written before the start so that the splash finds it; with agreed = false
        // nothing is written, and the stored value is whatever earlier code left.
        if (agreed) AppInfoSp.saveAgreeProtocol(true)
        return start(MainActivity::class.java)
    }

    /** The activity that the app started last, started in turn. */
    fun startNext(): Activity {
        val intent = nextIntent()
        // This needs an explicit intent whose component is set. The class is loaded by name and
        // started with that very intent, so its extras reach the new screen.
        return start(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    /** The next screen the app starts (ARouter may start it after its interceptors). */
    fun nextIntent(): Intent {
        var intent: Intent? = null
        // nextStartedActivity removes the intent it returns, so the wait ends at the first start.
        // A second call waits for a later start.
        runLooper(10000) { intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; intent != null }
        // Throws a NullPointerException if no start came within the wait.
        return intent!!
    }

    /** The cold start past the splash ad (its skip view) to the home tabs. */
    fun home(): MainActivity {
        val activity = startMain()
        // The ?. covers a skip view that is not inflated yet; isShown is true only when every
        // parent is visible too.
        runLooper(10000) { activity.findViewById<View>(R.id.tv_skip)?.isShown == true }
        activity.findViewById<View>(R.id.tv_skip).performClick()
        // MainActivity's content slot first holds the splash; the wait ends once HomeTabFragment
        // has replaced it.
        runLooper(10000) { content(activity) is app.home.slide.HomeTabFragment }
        return activity
    }

    fun content(activity: FragmentActivity): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.fl_content)

    /** The texts of the shown TextViews under [view], in layout order. */
    fun texts(view: View): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            // Returning for a hidden view skips its whole subtree. Blank texts are dropped, so
            // empty labels never pad the list.
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
            // The walk is depth-first in child index order, so a parent's own text comes before
            // its children's.
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        return out
    }

    /** Logs a visitor in at the stub server and stores the session as the app does. */
    fun login(openId: String) {
        val request = Request.Builder().url(server.baseUrl + "login?type=6&open_id=$openId")
            .post(RequestBody.create(null, ByteArray(0))).build()
        val answer = ApiFactory.getClient().newCall(request).execute().body()!!.string()
        // The user sits under data. Gson maps that element straight onto LoginInfo, and once
        // saveLoginInfo has stored it, later calls and screens see a logged-in user.
        val data = JsonParser.parseString(answer).asJsonObject["data"]
        TokenStore.saveLoginInfo(Gson().fromJson(data, LoginInfo::class.java))
    }

    /** The logged-in user spends candy at the stub server, as another screen would. */
    fun buy(goodsId: Int, goodsType: Int) {
        // The JSON is built by hand. The ids are Ints, so they need no quoting, and count is
        // always 1.
        val json = "{\"goods_id\":$goodsId,\"goods_type\":$goodsType,\"count\":1}"
        val request = Request.Builder().url(server.baseUrl + "goods/buy")
            .post(RequestBody.create(MediaType.parse("application/json"), json)).build()
        // Only the effect on the server matters; close() releases the connection without reading
        // the answer.
        ApiFactory.getClient().newCall(request).execute().close()
    }

    /** The logged-in user as the stub server holds it. */
    fun serverUser(): JsonObject {
        val request = Request.Builder().url(server.baseUrl + "user").build()
        val body = ApiFactory.getClient().newCall(request).execute().body()!!.string()
        // The path data.user_info is walked with no null checks, so an answer of another shape
        // fails the test at once.
        return JsonParser.parseString(body).asJsonObject["data"].asJsonObject["user_info"].asJsonObject
    }
}
