/*
 * Opens the task center the way its route does. A bare host activity shows the login dialog, logs
 * in as a visitor and calls openTaskCenter. The intent that call queued is then replayed into a
 * TaskCenterActivity. The test signs in from the list header, checks the candy both on the stub
 * server and on screen, and checks that a second tap only shows a toast. It then opens the
 * recharge dialog and leaves with back.
 */
package task

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.route.navigation.RouteNavigator
import com.valmevik.task.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pay.dialog.BuyCandyDialogFragment
import task.mvp.view.act.TaskCenterActivity

/**
 * The task center as RouteNavigator.openTaskCenter starts it, against the stub server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class TaskCenterTest : TaskTestSupport() {

    @Test
    fun taskCenterOpensThroughItsRouteAndSignsIn() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        RouteNavigator.showLoginDialog(host.supportFragmentManager, "任务中心")
        visitorLogin(host.supportFragmentManager)
        RouteNavigator.openTaskCenter(host, host.supportFragmentManager, "任务中心")
        // The activity start may be queued only after the looper has run, so the test waits until
        // an intent is recorded.
        runLooper(2000) { shadowOf(host).peekNextStartedActivity() != null }
        // The activity is only created here, so its list can be looked up; the remaining lifecycle
        // steps run on the next line.
        val controller = Robolectric.buildActivity(TaskCenterActivity::class.java, shadowOf(host).nextStartedActivity).create()
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        controller.start().resume().visible()
        // The baseline is read from the server, so the +10 is checked against whatever candy the
        // new visitor starts with.
        val candy = serverCandy()

        header(list).findViewById<View>(R.id.tv_sign).performClick()
        runLooper(5000) { header(list).findViewById<TextView>(R.id.tv_sign).text.startsWith("今日已领") }
        assertEquals(candy + 10, serverCandy())
        assertEquals("${candy + 10}", header(list).findViewById<TextView>(R.id.tv_current_candy).text.toString())
        // A second tap on the same day is checked only through the toast it shows.
        header(list).findViewById<View>(R.id.tv_sign).performClick()
        assertEquals("今日已签到", awaitToast("今日已签到"))

        header(list).findViewById<View>(R.id.tv_recharge).performClick()
        // The dialog fragment is committed asynchronously; running the pending transactions makes
        // it appear in fragments.
        activity.supportFragmentManager.executePendingTransactions()
        assertTrue(activity.supportFragmentManager.fragments.any { it is BuyCandyDialogFragment })
        header(list).findViewById<View>(R.id.iv_back).performClick()
        assertTrue(activity.isFinishing)
    }
}
