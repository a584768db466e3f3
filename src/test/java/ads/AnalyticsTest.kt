/*
 * Robolectric tests of what consent starts. Each test clears the analytics singletons and Umeng's
 * init flag so that the next consent message starts them again. It then posts the consent message
 * and reads the reports the server received. Reports are JSON objects compared by eventType in
 * arrival order, counted from the number seen before the test so earlier reports don't interfere.
 * The default uncaught-exception handler is saved and restored because the crash test swaps it.
 */
package ads

import androidx.fragment.app.FragmentActivity
import app.cache.AppInfoSp
import app.events.BusHelper
import app.events.EventMessage
import cn.nt.lib.analytics.PrefsStore
import cn.nt.lib.analytics.SessionManager
import cn.nt.lib.analytics.UncaughtHandler
import com.umeng.commonsdk.UMConfigure
import com.umeng.umcrash.UMCrash
import com.google.gson.JsonParser
import com.valmevik.ntadsdk.NTAdSDK
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.AppTest

/**
 * Consent (EventMessage 5, as the consent prompt posts it) starts Umeng, the NT analytics and the
 * ad SDK; the analytics then report the app's sessions to the server the setting names.
 */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTest : AppTest() {

    @Test
    fun afterConsentSessionsAndACrashAreReportedToTheServer() {
        // The analytics keep their state in statics, which outlive an earlier test's Application.
        SessionManager.instance = null
        PrefsStore.instance = null
        UncaughtHandler.instance = null
        UMConfigure.inited = false
        // The earlier default handler is kept and replaced by one that collects crashes, so a
        // crash passed on reaches the list instead of ending the test.
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        val crashes = mutableListOf<Throwable>()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            // This is the ad SDK's config before consent; a different object afterwards shows that
            // consent configured the SDK again.
            val adConfig = NTAdSDK.getConfig()
            // Only reports after this count belong to this test, because the server keeps the
            // reports of earlier tests.
            val seen = server.reports().size
            AppInfoSp.saveAgreeProtocol(true)
            BusHelper.postMessage(EventMessage(5, 5))
            // Without a condition, the looper simply runs for 200 ms, which lets the consent
            // handler finish.
            runLooper(200)
            assertTrue(UMConfigure.inited)
            assertNotSame(adConfig, NTAdSDK.getConfig())
            assertEquals("Elfin", NTAdSDK.getConfig().appName)
            // An Rx error nobody could take (a bug, not I/O) goes to Umeng's crash log.
            RxJavaPlugins.onError(IllegalStateException("lost"))
            // The logged line is the exception's toString, prefixed with "UmengException: ".
            assertEquals("UmengException: java.lang.IllegalStateException: lost", UMCrash.customLogs.last())

            val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
            // Starting an activity produces the open report; the wait ends when one new report
            // arrives.
            runLooper(3000) { server.reports().size > seen }
            val open = server.reports()[seen]
            assertEquals("open", open["eventType"].asString)
            assertEquals("YOUR_NT_APP_ID", open["appId"].asString)
            assertEquals("1.3.4", open["appVersion"].asString)

            // A crash is kept, the earlier handler still runs, and the crash goes with the next
            // report when the app leaves the foreground.
            UncaughtHandler.getInstance().uncaughtException(Thread.currentThread(), RuntimeException("boom"))
            // The crash was passed to the collecting handler installed above exactly once.
            assertEquals("boom", crashes.single().message)
            screen.pause().stop()
            runLooper(3000) { server.reports().size >= seen + 3 }
            // The crash report comes between open and back, so the stored crash is sent before the
            // back event.
            assertEquals(listOf("open", "crash", "back"), server.reports().drop(seen).map { it["eventType"].asString })
            // An empty cache shows that every report was sent rather than left waiting.
            assertEquals("", PrefsStore.getInstance().reportCache)
        } finally {
            // The finally block restores the handler even when an assertion fails.
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
    }

    /**
     * JUnit builds a new instance for each test, so this field captures the handler from before
     * the test body ran.
     */
    private val handler = Thread.getDefaultUncaughtExceptionHandler()

    /** The crash handler and the stored report cache outlive a test. */
    @After
    fun restore() {
        Thread.setDefaultUncaughtExceptionHandler(handler)
        // Clearing the cache keeps reports left over by a failing test from reaching the next one.
        PrefsStore.getInstance().reportCache = ""
    }

    /** The analytics from a fresh start, then the user's consent. */
    private fun consent() {
        SessionManager.instance = null
        PrefsStore.instance = null
        UncaughtHandler.instance = null
        UMConfigure.inited = false
        AppInfoSp.saveAgreeProtocol(true)
        BusHelper.postMessage(EventMessage(5, 5))
        // Running the looper here means each caller starts with the analytics already up.
        runLooper(200)
    }

    @Test
    fun withTheActivityCheckOnAndNoCurrentActivityTheSessionIsStillReported() {
        consent()
        // The activity check is switched on after consent but before any activity opens.
        SessionManager.getInstance().useActivityCheck = true
        val seen = server.reports().size
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        runLooper(3000) { server.reports().size > seen }
        screen.pause().stop()
        runLooper(3000) { server.reports().size > seen + 1 }
        // Exactly two reports are expected: open when the activity starts and back when it stops.
        assertEquals(listOf("open", "back"), server.reports().drop(seen).map { it["eventType"].asString })
    }

    @Test
    fun cachedEventsAreKeptWhenTheirBatchCannotBeSent() {
        consent()
        // Events an earlier version cached without a device key: the batch fails to deduplicate.
        val now = System.currentTimeMillis() / 1000
        // These are two cached reports one second apart in eventTime, with no device key.
        PrefsStore.getInstance().reportCache = "{\"reports\":[{\"appId\":\"YOUR_NT_APP_ID\",\"eventType\":\"back\",\"eventTime\":\"$now\"}," +
            "{\"appId\":\"YOUR_NT_APP_ID\",\"eventType\":\"crash\",\"eventTime\":\"${now + 1}\"}]}"
        // Starting an activity triggers a send attempt that includes the cache.
        Robolectric.buildActivity(FragmentActivity::class.java).setup()
        runLooper(200)
        val cached = JsonParser.parseString(PrefsStore.getInstance().reportCache).asJsonObject["reports"].asJsonArray
        // The failed batch stays cached, and the new open report is appended after the two older
        // ones.
        assertEquals(listOf("back", "crash", "open"), cached.map { it.asJsonObject["eventType"].asString })
    }
}
