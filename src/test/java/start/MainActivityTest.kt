/*
 * Boots the launcher activity under Robolectric and checks how the app starts. It checks the
 * Application class, that the splash fragment sits in the content container, and that the module
 * list has been filled from the stub server. The rows come back from a background request, so the
 * test runs the looper until the adapter reports some.
 */
package start

import androidx.recyclerview.widget.RecyclerView
import app.home.slide.SplashFragment
import com.android.nineton.elfinapp.ElfinApp
import com.android.nineton.elfinapp.R
import com.android.nineton.mvp.view.act.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.AppTest

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : AppTest() {

    /** The app as it starts: ElfinApp, ARouter's /home/page provider, the splash in fl_content, GET /test's modules. */
    @Test
    fun startsWithSplashAndModules() {
        assertTrue(RuntimeEnvironment.getApplication() is ElfinApp)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val modules = activity.findViewById<RecyclerView>(R.id.rvModules)
        // Before the first answer the adapter may be null, so the count falls back to 0 and the
        // loop keeps polling for up to 5 s.
        runLooper(5000) { (modules.adapter?.itemCount ?: 0) > 0 }
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fl_content) is SplashFragment)
        assertTrue(modules.adapter!!.itemCount > 0)
    }
}
