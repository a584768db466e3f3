/*
 * Follows the splash from start to hand-off. The consent prompt is a NiceDialog inside
 * SplashFragment; the start-up config is fetched and stored in AppInfoSp; then come the ad with
 * its skip view and the switch of MainActivity's content to HomeTabFragment. A separate
 * SplashActivity handles hot starts. Tests steer the stub server by editing catalogue()["startup"]
 * and always restore it in finally, since the edits would otherwise reach later tests. The
 * recorder's code 5 follows an answered consent and code 6 the cold-start hand-off.
 */
package home

import android.view.View
import android.widget.TextView
import app.cache.AppInfoSp
import com.android.nineton.mvp.view.act.MainActivity
import app.home.slide.HomeTabFragment
import app.home.slide.SplashFragment
import app.route.navigation.RouteNavigator
import com.google.gson.JsonPrimitive
import com.valmevik.box.corelibrary.nicedialog.NiceDialog
import com.valmevik.home.R
import home.mvp.view.act.SplashActivity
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
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The splash: consent, the start-up config from POST /startup, the splash ad or none, and the way
 * on to the home tabs (cold start) or back (hot start).
 */
@RunWith(RobolectricTestRunner::class)
class SplashTest : HomeTestSupport() {

    private fun prompt(activity: MainActivity): View {
        val splash = content(activity) as SplashFragment
        // The prompt is a child of the splash fragment, so only its child manager finds it.
        runLooper(10000) { splash.childFragmentManager.fragments.any { it is NiceDialog } }
        val dialog = splash.childFragmentManager.fragments.filterIsInstance<NiceDialog>().single()
        // The dialog's views live in its own window, so its decor view is returned rather than the
        // activity's.
        return dialog.dialog!!.window!!.decorView
    }

    @Test
    fun aFirstStartAsksConsentThenLoadsTheConfigShowsTheAdAndMovesOnToTheHomeTabs() {
        val newVer = catalogue()["startup"].asJsonObject["version"].asJsonObject["newVer"].asJsonObject
        // A version above the app's 1.3.4 makes the update dialog appear at the end of firstStart;
        // the finally puts 1.3.4 back.
        newVer.addProperty("version", "1.4.0")
        try {
            firstStart()
        } finally {
            newVer.addProperty("version", "1.3.4")
        }
    }

    private fun firstStart() {
        val activity = startMain(agreed = false)
        val prompt = prompt(activity)
        assertTrue(texts(prompt).any { "《用户协议》" in it && "《隐私政策》" in it })
        // Before agreement no config has been stored.
        assertEquals("", AppInfoSp.getQqGroupKey())

        // The agree button belongs to the login module's resources, hence the other R.
        prompt.findViewById<View>(com.valmevik.login.R.id.tv_agree).performClick()
        // The wait ends only once the config has arrived and the ad is up.
        runLooper(10000) { activity.findViewById<View>(R.id.tv_skip).isShown }
        assertTrue(AppInfoSp.isAgreeProtocol())
        assertTrue(5 in events)
        // The config came from the stub server's /startup and was stored.
        assertEquals("key_of_qq_group", AppInfoSp.getQqGroupKey())
        assertEquals("贴贴乐园", AppInfoSp.getShareInfo().title)
        assertEquals(10, AppInfoSp.getPowerDailyValue())
        assertTrue(AppInfoSp.isOpenAd())
        // Ads on: the splash ad 775 with its skip view counting down.
        assertTrue("广告 775" in texts(activity.window.decorView))
        // After a short run the skip text counts down, and 6 is still absent because only leaving
        // the splash posts it.
        runLooper(1500)
        assertTrue(activity.findViewById<TextView>(R.id.tv_skip).text.startsWith("跳过 "))
        assertFalse(6 in events)

        activity.findViewById<View>(R.id.tv_skip).performClick()
        runLooper(10000) { content(activity) is HomeTabFragment }
        assertTrue(6 in events)
        assertTrue(content(activity) is HomeTabFragment)
        // A newer version is stored: the update dialog comes with the home tabs.
        runLooper(10000) { activity.supportFragmentManager.fragments.any { it is NiceDialog } }
        val update = activity.supportFragmentManager.fragments.filterIsInstance<NiceDialog>().single()
        assertTrue("发现新版本 V1.4.0" in texts(update.dialog!!.window!!.decorView))
    }

    @Test
    fun decliningTheConsentClosesTheAppWithoutLoadingTheConfig() {
        val activity = startMain(agreed = false)
        prompt(activity).findViewById<View>(com.valmevik.login.R.id.tv_disagree).performClick()
        // Declining finishes the activity at once. Agreement stays false and no key was stored, so
        // no config request went out.
        runLooper(1000)
        assertTrue(activity.isFinishing)
        assertFalse(AppInfoSp.isAgreeProtocol())
        assertEquals("", AppInfoSp.getQqGroupKey())
    }

    @Test
    fun withConsentStoredAndAdsOffTheSplashGoesStraightOnAndAWrongAnswerDoesNotStopIt() {
        val adv = catalogue()["startup"].asJsonObject["adv"].asJsonObject
        // With adv.open at 0 there is no skip view to tap, so the wait is only for the home tabs.
        // Code 5 stays absent because consent was already stored and no prompt was answered.
        adv.addProperty("open", 0)
        try {
            val activity = startMain()
            runLooper(10000) { content(activity) is HomeTabFragment }
            assertTrue(content(activity) is HomeTabFragment)
            assertFalse(5 in events)
            assertFalse(AppInfoSp.isOpenAd())
            // The key shows that the config was still loaded and stored with ads off.
            assertEquals("key_of_qq_group", AppInfoSp.getQqGroupKey())
        } finally {
            adv.addProperty("open", 1)
        }
        // An answer that is no config: a message, and the splash still ends (ads stay off).
        val saved = catalogue()["startup"]
        // The whole startup object becomes a bare string; the saved element goes back with add,
        // which replaces the string.
        catalogue().add("startup", JsonPrimitive("broken"))
        try {
            val activity = startMain()
            runLooper(10000) { content(activity) is HomeTabFragment }
            assertTrue(content(activity) is HomeTabFragment)
            // Any toast counts here; its text is not checked.
            assertTrue(ShadowToast.shownToastCount() > 0)
        } finally {
            catalogue().add("startup", saved)
        }
    }

    @Test
    fun backFromTheBackgroundAfterTheHotStartTimeTheSplashShowsItsAdAndClosesItself() {
        // The activity is built by hand rather than with start so the controller can be paused,
        // stopped and restarted, and it is therefore destroyed in the finally. The consent is
        // written inside also, before setup runs.
        val main = Robolectric.buildActivity(MainActivity::class.java).also { AppInfoSp.saveAgreeProtocol(true) }.setup()
        // The cold start's splash stores the server's hot-start time.
        runLooper(10000) { AppInfoSp.getSplashHotTime() > 0 }
        val hotTime = catalogue()["startup"].asJsonObject["adv"].asJsonObject["hot_start_time"].asLong
        // The stored hot time must equal hot_start_time from the startup config.
        assertEquals(hotTime, AppInfoSp.getSplashHotTime())
        val app = shadowOf(RuntimeEnvironment.getApplication())
        try {
            // Old starts are cleared, so the peek below sees only what the return from the
            // background starts.
            app.clearNextStartedActivities()
            main.pause().stop()
            // One second short of the hot time starts nothing; the next round, one second past it,
            // starts SplashActivity. With a hot time of 30, that is 29 seconds and then 31 seconds
            // in the background.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(hotTime - 1))
            main.restart().resume()
            assertNull(app.peekNextStartedActivity())

            main.pause().stop()
            ShadowSystemClock.advanceBy(Duration.ofSeconds(hotTime + 1))
            main.restart().resume()
            val splash = startNext() as SplashActivity
            runLooper(10000) { splash.findViewById<View>(R.id.tv_skip).isShown }
            // Events are cleared so that the check below covers only this splash.
            events.clear()
            splash.findViewById<View>(R.id.tv_skip).performClick()
            runLooper(10000) { splash.isFinishing }
            assertTrue(splash.isFinishing)
            // The hot-start splash finishes itself after the skip and posts no 6, unlike the cold
            // start.
            assertFalse(6 in events)
        } finally {
            main.pause().stop().destroy()
        }
        // With ads off it closes at once.
        catalogue()["startup"].asJsonObject["adv"].asJsonObject.addProperty("open", 0)
        try {
            // This time the splash is opened directly through RouteNavigator, with ads off, and it
            // finishes with no ad shown.
            RouteNavigator.openSplash()
            val again = startNext() as SplashActivity
            runLooper(10000) { again.isFinishing }
            assertTrue(again.isFinishing)
            assertFalse(6 in events)
        } finally {
            catalogue()["startup"].asJsonObject["adv"].asJsonObject.addProperty("open", 1)
        }
    }
}
