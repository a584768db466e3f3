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
import com.valmevik.ntadsdk.NTAdSDK
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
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
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        val crashes = mutableListOf<Throwable>()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            val adConfig = NTAdSDK.getConfig()
            val seen = server.reports().size
            AppInfoSp.saveAgreeProtocol(true)
            BusHelper.postMessage(EventMessage(5, 5))
            runLooper(200)
            assertTrue(UMConfigure.inited)
            assertNotSame(adConfig, NTAdSDK.getConfig())
            assertEquals("Elfin", NTAdSDK.getConfig().appName)
            // An Rx error nobody could take (a bug, not I/O) goes to Umeng's crash log.
            RxJavaPlugins.onError(IllegalStateException("lost"))
            assertEquals("UmengException: java.lang.IllegalStateException: lost", UMCrash.customLogs.last())

            val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
            runLooper(3000) { server.reports().size > seen }
            val open = server.reports()[seen]
            assertEquals("open", open["eventType"].asString)
            assertEquals("YOUR_NT_APP_ID", open["appId"].asString)
            assertEquals("1.3.4", open["appVersion"].asString)

            // A crash is kept, the earlier handler still runs, and the crash goes with the next
            // report when the app leaves the foreground.
            UncaughtHandler.getInstance().uncaughtException(Thread.currentThread(), RuntimeException("boom"))
            assertEquals("boom", crashes.single().message)
            screen.pause().stop()
            runLooper(3000) { server.reports().size >= seen + 3 }
            assertEquals(listOf("open", "crash", "back"), server.reports().drop(seen).map { it["eventType"].asString })
            assertEquals("", PrefsStore.getInstance().reportCache)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
    }
}
