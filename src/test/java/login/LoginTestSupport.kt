/*
 * Robolectric login tests build on this base: it records every EventBus message code into events,
 * starts screens and tears them down, waits for dialogs and toasts, and reads the current user
 * back from the server. record() registers the recorder before each test, and stopRecording()
 * unregisters it and destroys every controller in started. A subclass must therefore create its
 * screens through start() for them to be closed. Every waiting helper hands a time limit and a
 * condition to runLooper from AppTest.
 */
package login

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.api.ApiFactory
import app.cache.TokenStore
import app.events.EventMessage
import app.route.navigation.RouteNavigator
import com.google.gson.JsonObject
import com.valmevik.login.R
import com.google.gson.JsonParser
import login.mvp.view.act.LoginActivity
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import testing.AppTest

/**
 * What the login tests share: a host screen, the dialogs it shows, the events the app posts and
 * what the stub server holds for the logged-in user.
 */
abstract class LoginTestSupport : AppTest() {

    /** Codes of the EventMessages posted since the test began. */
    val events = mutableListOf<Int>()

    private val recorder = object {
        @Subscribe
        fun on(message: EventMessage<Any>) {
            // Codes are appended in the order they are delivered, and repeated codes are kept.
            events += message.code
        }
    }

    /** Screens started by the test; they are closed after it so that they hear no later events. */
    private val started = mutableListOf<ActivityController<*>>()

    @Before
    fun record() {
        EventBus.getDefault().register(recorder)
    }

    @After
    fun stopRecording() {
        EventBus.getDefault().unregister(recorder)
        // runCatching lets a screen that the test already destroyed, or one whose teardown throws,
        // fail quietly without stopping the rest from being closed.
        started.forEach { runCatching { it.pause().stop().destroy() } }
    }

    /**
     * also{} adds the controller to started before setup() runs, so a screen whose setup throws is
     * still torn down after the test.
     */
    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { started += it }.setup().get()

    /** The login module's own plain screen, as the host of the dialogs. */
    fun host(): FragmentActivity = start(LoginActivity::class.java)

    /** The content of the dialog of class [type] once [fm] shows it. */
    fun dialogView(fm: FragmentManager, type: Class<out DialogFragment>): View {
        // Waits up to 3000 ms for any fragment of the type whose dialog is currently showing.
        runLooper(3000) { fm.fragments.any { type.isInstance(it) && (it as DialogFragment).dialog?.isShowing == true } }
        // last{} picks the most recently added instance when several exist, and it throws if none
        // was added at all.
        val dialog = fm.fragments.last { type.isInstance(it) } as DialogFragment
        // The decor view is the root of the dialog's own window, so ids of the dialog layout are
        // found from it rather than from the activity.
        return dialog.dialog!!.window!!.decorView
    }

    /**
     * Unlike dialogView, this checks once and does not wait.
     */
    fun shows(fm: FragmentManager, type: Class<out DialogFragment>) =
        fm.fragments.any { type.isInstance(it) && (it as DialogFragment).dialog?.isShowing == true }

    fun View.tap(id: Int) {
        findViewById<View>(id).performClick()
    }

    fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Opens the login dialog through the provider and logs in as a visitor. */
    fun visitorLogin(activity: FragmentActivity) {
        // The dialog goes onto the activity's own fragment manager, which is where dialogView then
        // looks for it.
        RouteNavigator.showLoginDialog(activity.supportFragmentManager, "测试")
        val view = dialogView(activity.supportFragmentManager, app.login.ui.LoginDialogFragment::class.java)
        view.tap(R.id.iv_select_status)
        view.tap(R.id.tv_visitor)
        // Taps the status toggle and then the visitor button, and then waits up to 5000 ms until
        // TokenStore reports a login.
        runLooper(5000) { TokenStore.isLogin() }
    }

    fun toastText(): String? = ShadowToast.getTextOfLatestToast()

    /**
     * Returns the latest toast even when it never matched text, so the caller's assertion shows
     * what appeared instead.
     */
    fun awaitToast(text: String): String? {
        runLooper(5000) { toastText() == text }
        return toastText()
    }

    /** The logged-in user as the stub server holds it. */
    fun serverUser(): JsonObject {
        val request = Request.Builder().url(server.baseUrl + "user").build()
        val body = ApiFactory.getClient().newCall(request).execute().body()!!.string()
        // The reply must hold the user under data.user_info, and a missing key fails when
        // asJsonObject is called.
        return JsonParser.parseString(body).asJsonObject["data"].asJsonObject["user_info"].asJsonObject
    }
}
