/*
 * Base class for the Robolectric tests. The companion starts one ApiServer for the JVM and sets
 * api.base.url before any Application is created. Before each test, the library singletons and
 * stored preferences are reset so every test behaves like a fresh install. runLooper moves the
 * paused main looper on in 50 ms steps with short real sleeps, so answers from background threads
 * get posted and run.
 */
package testing

import android.os.Looper
import apiserver.ApiServer
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.JsonObject
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Tests of the app: the stub API server runs on this machine and the app's one setting
 * (api.base.url) points at it before the Application starts.
 */
abstract class AppTest {

    companion object {
        lateinit var server: ApiServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Companion state lives as long as the JVM, so later test classes reuse the running
            // server; the property is set again for each class.
            if (!::server.isInitialized) server = ApiServer.start()
            System.setProperty("api.base.url", server.baseUrl)
        }
    }

    /**
     * Each test is a fresh install: blankj's Utils and ARouter keep the Application they were first
     * given and SPUtils the stored preferences, so they are pointed at this test's and cleared.
     * Robolectric's StatFs reports no space unless told: it is given this machine's free space
     * (downloads check it).
     */
    @Before
    fun freshInstall() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        // Both preference files are cleared with commit set to true, so the clear is finished
        // before the Application reads them.
        SPUtils.getInstance("app_info_sp").clear(true)
        SPUtils.getInstance("token_store").clear(true)
        // Reflection writes ARouter's private static context so it points at this test's
        // Application.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
        val disk = File("/")
        // Sizes are given in 4096-byte blocks: 100 GiB free becomes 26,214,400 blocks.
        ShadowStatFs.registerStats(disk, (disk.totalSpace / 4096).toInt(), (disk.freeSpace / 4096).toInt(), (disk.usableSpace / 4096).toInt())
    }

    /** The stub server's catalogue, for a test that changes an answer (and puts it back). */
    fun catalogue(): JsonObject = ApiServer::class.java.getDeclaredField("catalogue").apply { isAccessible = true }.get(server) as JsonObject

    /** Runs the main looper for up to [millis], letting background requests come back. */
    fun runLooper(millis: Long, until: () -> Boolean = { false }) {
        val end = System.currentTimeMillis() + millis
        // The condition is checked before each step, so one that is already true returns at once;
        // at the deadline the loop just stops and the callers' asserts do the judging.
        while (System.currentTimeMillis() < end && !until()) {
            // Each step moves the looper's clock on 50 ms and sleeps 20 ms of real time, so a 5000
            // ms wait is at most about 250 steps.
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }
}
