/*
 * Tests the welfare tab fragment, hosted in a plain AppCompatActivity, against the stub server.
 * openWelfare adds the fragment that RouteNavigator.getTaskFragment returns and waits for rows or
 * the retry button. By default it then logs in as a visitor through the header's recharge button.
 * The tests tap rows and header views and wait on toasts and server candy. Some call
 * WelfarePresenter directly to see refusals that the screen would block before they reach the
 * server. A fake calendar ContentProvider records the events the sign reminder writes, and close
 * tears the activity down after each test.
 */
package task

import android.Manifest
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.CalendarContract
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.cache.AppInfoSp
import app.cache.TokenStore
import app.net.dao.CoreDao
import app.net.dao.ErrorHandleSubscriber
import app.route.navigation.RouteNavigator
import app.share.dialog.ShareDialog
import app.task.util.TimedTaskChecker
import com.kyleduo.switchbutton.SwitchButton
import com.valmevik.box.corelibrary.bean.LoginInfo
import com.valmevik.box.corelibrary.bean.StartUpBean
import com.valmevik.box.corelibrary.bean.TaskBean
import com.valmevik.box.corelibrary.bean.UpdateUserInfoRes
import com.valmevik.task.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import pay.dialog.BuyCandyDialogFragment
import task.mvp.presenter.WelfarePresenter
import task.welfare.ui.WelfareFragment
import java.util.Calendar

/**
 * The welfare tab as RouteNavigator.getTaskFragment gives it, in an activity, against the stub
 * server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class WelfareTest : TaskTestSupport() {

    private lateinit var controller: ActivityController<AppCompatActivity>
    private lateinit var fragment: Fragment

    private lateinit var list: RecyclerView

    /** The screen is closed after the test, so that it hears no later events and starts no ticker. */
    @After
    fun close() {
        // Tests that never opened the screen leave controller uninitialised; runCatching absorbs
        // that error and any error from an activity already finished.
        runCatching { controller.pause().stop().destroy() }
    }

    private fun openWelfare(login: Boolean = true) {
        controller = Robolectric.buildActivity(AppCompatActivity::class.java).create().start()
        fragment = RouteNavigator.getTaskFragment()
        // commitNow attaches the fragment synchronously, so requireView works on the next line,
        // before resume.
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        list = fragment.requireView().findViewById(R.id.recyclerView)
        controller.resume().visible()
        // The rows come from a background request; the wait also ends on the retry button, which
        // the failed-load test needs.
        runLooper(5000) { rows(list).isNotEmpty() || fragment.requireView().findViewById<View?>(RETRY) != null }
        if (login) {
            // When logged out, tapping recharge brings up the login dialog in the fragment's child
            // manager, and visitorLogin completes it there.
            header(list).findViewById<View>(R.id.tv_recharge).performClick()
            visitorLogin(fragment.childFragmentManager)
        }
    }

    /**
     * This is a property initialiser, so it is set when the test instance is built, before
     * openWelfare reads it.
     */
    private val RETRY = com.valmevik.box.corelibrary.R.id.ui_btn_retry

    private fun presenter() = (fragment as WelfareFragment).presenter as WelfarePresenter

    @Test
    fun signInOnceADayAfterVisitorLogin() {
        openWelfare(login = false)
        // Before login the header already offers the reward; the regex accepts anything between
        // the label and the 10.
        assertTrue(header(list).findViewById<TextView>(R.id.tv_sign).text.matches(Regex("签到领 .*10")))
        // Logged out, the sign button asks for login; the login (event 3) reloads the list.
        header(list).findViewById<View>(R.id.tv_sign).performClick()
        visitorLogin(fragment.childFragmentManager)
        // The baseline is taken after login, because the visitor account only exists from then on.
        val candy = serverCandy()

        header(list).findViewById<View>(R.id.tv_sign).performClick()
        fragment.childFragmentManager.executePendingTransactions()
        // The sign button opens a dialog that offers a normal or a doubled reward; it is the
        // newest child fragment.
        val dialog = fragment.childFragmentManager.fragments.last() as androidx.fragment.app.DialogFragment
        dialog.dialog!!.findViewById<View>(R.id.tv_normal).performClick()
        assertEquals("签到成功 +10 糖果", awaitToast("签到成功 +10 糖果"))
        assertEquals(candy + 10, serverCandy())
        runLooper(3000) { header(list).findViewById<TextView>(R.id.tv_sign).text.startsWith("今日已领") }
        assertEquals("${candy + 10}", header(list).findViewById<TextView>(R.id.tv_current_candy).text.toString())

        // Again the same day: the screen says so, and the server refuses it too.
        header(list).findViewById<View>(R.id.tv_sign).performClick()
        assertEquals("今日已签到", awaitToast("今日已签到"))
        // Calling the presenter directly gets past the screen's same-day check, so the server's
        // refusal shows as its toast and the candy stays at +10.
        presenter().completeTask(rows(list)[0].taskTop!!.taskId, false)
        assertEquals("任务已完成", awaitToast("任务已完成"))
        assertEquals(candy + 10, serverCandy())
    }

    @Test
    fun doubleSignInAfterRewardedAd() {
        openWelfare()
        val candy = serverCandy()
        header(list).findViewById<View>(R.id.tv_sign).performClick()
        fragment.childFragmentManager.executePendingTransactions()
        val dialog = fragment.childFragmentManager.fragments.last() as androidx.fragment.app.DialogFragment
        dialog.dialog!!.findViewById<View>(R.id.tv_double).performClick()
        // The doubled choice takes longer than a plain sign-in, so the server is polled for up to
        // 8 s until it reaches +20.
        runLooper(8000) { serverCandy() == candy + 20 }
        assertEquals(candy + 20, serverCandy())
    }

    @Test
    fun timedAdTaskStartsItsCountdown() {
        // With 1 saved, the timed ad task (type 5) is in the list; a later test saves 2 to take it
        // out.
        AppInfoSp.saveOpenAd(1)
        openWelfare()
        val candy = serverCandy()
        taskRow(list, 5).performClick()
        assertEquals("恭喜获得 10 糖果", awaitToast("恭喜获得 10 糖果"))
        assertEquals(candy + 10, serverCandy())
        // After the reward, the row's status counts down with a seconds suffix; the regex then
        // requires only digits before it.
        runLooper(3000) { taskRow(list, 5).findViewById<TextView>(R.id.tv_status).text.endsWith("s后继续") }
        assertTrue(taskRow(list, 5).findViewById<TextView>(R.id.tv_status).text.matches(Regex("\\d+s后继续")))
        // While it counts down a tap does nothing.
        taskRow(list, 5).performClick()
        // A second of polling proves nothing here; 1.5 s of looper time with the countdown running
        // checks that the tap sent nothing.
        runLooper(1500)
        assertEquals(candy + 10, serverCandy())
    }

    @Test
    fun aReloadWithFewerRowsThanTheTappedOneKeepsTheScreenUp() {
        AppInfoSp.saveOpenAd(1)
        openWelfare()
        // Tapping the type-8 row records a tapped position that lies beyond the end of the shorter
        // list to come.
        taskRow(list, 8).performClick()
        val count = rows(list).size
        // Ads switched off: the timed ad task leaves the list, which is one row shorter.
        AppInfoSp.saveOpenAd(2)
        // Pause and resume make the fragment reload, and this time the list comes without the ad
        // task.
        controller.pause().resume()
        runLooper(3000) { rows(list).size < count }
        // The extra time lets anything that depends on the old tapped position run after the
        // shorter list is in place.
        runLooper(1500)
        assertEquals(count - 1, rows(list).size)
        assertTrue(list.isShown)
    }

    @Test
    fun timedTaskIsPendingOnlyBeforeItsNextTime() {
        // next_timestamp is in seconds, so the clock is divided down to match it.
        val now = System.currentTimeMillis() / 1000
        // A task is pending only with type 5, status 1 and a future next_timestamp; even now+1
        // counts, while a past or zero time, status 3 or type 4 does not.
        assertTrue(TimedTaskChecker.isPendingTimedTask(TaskBean(task_type = 5, status = 1, next_timestamp = now + 60)))
        assertTrue(TimedTaskChecker.isPendingTimedTask(TaskBean(task_type = 5, status = 1, next_timestamp = now + 1)))
        assertFalse(TimedTaskChecker.isPendingTimedTask(TaskBean(task_type = 5, status = 1, next_timestamp = now - 5)))
        assertFalse(TimedTaskChecker.isPendingTimedTask(TaskBean(task_type = 5, status = 1, next_timestamp = 0)))
        assertFalse(TimedTaskChecker.isPendingTimedTask(TaskBean(task_type = 5, status = 3, next_timestamp = now + 60)))
        assertFalse(TimedTaskChecker.isPendingTimedTask(TaskBean(task_type = 4, status = 1, next_timestamp = now + 60)))
    }

    @Test
    fun reviewTaskCompletesOnceOnReturnAfterThreeSeconds() {
        openWelfare()
        val candy = serverCandy()
        taskRow(list, 6).performClick()
        val market = shadowOf(controller.get().application).nextStartedActivity
        assertEquals("market://details?id=${controller.get().packageName}", market.dataString)
        // Back before 3 s: not done.
        controller.pause().resume()
        runLooper(1000)
        assertEquals(candy, serverCandy())
        // After 3 more seconds away, the next return completes the task once, for 30.
        runLooper(3000)
        controller.pause().resume()
        assertEquals("恭喜获得 30 糖果", awaitToast("恭喜获得 30 糖果"))
        assertEquals(candy + 30, serverCandy())
        // Later returns send nothing more (the server would refuse a second finish).
        runLooper(3000) { rows(list).first { it.taskBean?.task_type == 6 }.taskBean!!.status == 3 }
        controller.pause().resume()
        runLooper(1500)
        assertFalse(toastText() == "任务已完成")
        assertEquals(candy + 30, serverCandy())
    }

    @Test
    fun rewardReceivedOnceThenRefused() {
        openWelfare()
        taskRow(list, 7).performClick() // profile not filled in yet: goes to fill it in
        // The profile is filled in through CoreDao directly, as the fill-in screen would do after
        // the redirect.
        CoreDao.updateUserInfo(null, null, 1, "2000-01-01").subscribe(object : ErrorHandleSubscriber<UpdateUserInfoRes>() {
            override fun onResult(data: UpdateUserInfoRes?) {
                TokenStore.saveIntegral(data!!.user_info.integral) // candy event 10 reloads the list
            }
        })
        // In this flow status 2 is the row that is ready to claim and status 3 the claimed one.
        runLooper(5000) { rows(list).any { it.taskBean?.task_type == 7 && it.taskBean.status == 2 } }
        val candy = serverCandy()
        taskRow(list, 7).performClick()
        assertEquals("恭喜获得 20 糖果", awaitToast("恭喜获得 20 糖果"))
        assertEquals(candy + 20, serverCandy())
        runLooper(3000) { rows(list).any { it.taskBean?.task_type == 7 && it.taskBean.status == 3 } }
        taskRow(list, 7).performClick()
        assertEquals("已完成任务", awaitToast("已完成任务"))
        // The presenter is called directly so the server is asked a second time; it refuses, and
        // the candy stays at +20.
        presenter().receiveReward(rows(list).first { it.taskBean?.task_type == 7 }.taskBean!!.id)
        assertEquals("奖励已领取", awaitToast("奖励已领取"))
        assertEquals(candy + 20, serverCandy())
    }

    @Test
    fun shareRowAndRechargeOpenTheirSheets() {
        openWelfare()
        // The share link comes with the startup settings, as the splash saves them.
        CoreDao.startUp().subscribe(object : ErrorHandleSubscriber<StartUpBean>() {
            override fun onResult(data: StartUpBean?) = AppInfoSp.saveShareInfo(data!!.share)
        })
        runLooper(3000) { AppInfoSp.getShareInfo().url.isNotEmpty() }
        val candy = serverCandy()
        // Tapping the type-4 row opens ShareDialog, and sharing to WeChat credits 5.
        taskRow(list, 4).performClick()
        fragment.childFragmentManager.executePendingTransactions()
        val share = fragment.childFragmentManager.fragments.last { it is ShareDialog } as ShareDialog
        share.dialog!!.findViewById<View>(com.valmevik.box.corelibrary.R.id.tv_share_we_chat).performClick()
        runLooper(5000) { serverCandy() == candy + 5 }
        assertEquals(candy + 5, serverCandy())

        header(list).findViewById<View>(R.id.tv_recharge).performClick()
        fragment.childFragmentManager.executePendingTransactions()
        assertTrue(fragment.childFragmentManager.fragments.any { it is BuyCandyDialogFragment })
    }

    /** The device's calendar: rows by table (calendars, events, reminders). */
    class CalendarProvider : ContentProvider() {
        /**
         * Rows are keyed by the URI's first path segment, such as calendars, events or reminders.
         */
        val rows = HashMap<String, MutableList<ContentValues>>()
        /**
         * When full is set, event inserts return null, as a calendar does when it refuses an
         * event.
         */
        var full = false

        override fun onCreate() = true

        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
            val cursor = MatrixCursor(arrayOf(CalendarContract.Calendars._ID))
            // The cursor has only an _ID column holding ids 1..n for the stored rows, whatever the
            // selection; two calendars give rows 1 and 2.
            rows[uri.pathSegments[0]]?.forEachIndexed { i, _ -> cursor.addRow(arrayOf(i + 1L)) }
            return cursor
        }

        override fun insert(uri: Uri, values: ContentValues?): Uri? {
            if (full && uri.pathSegments[0] == "events") return null
            val table = rows.getOrPut(uri.pathSegments[0]) { ArrayList() }
            table.add(values!!)
            // The new row's id is the table's new size, so the first event comes back as
            // .../events/1.
            return ContentUris.withAppendedId(uri, table.size.toLong())
        }

        override fun delete(uri: Uri, selection: String?, args: Array<out String>?): Int {
            val events = rows[uri.pathSegments[0]] ?: return 0
            val before = events.size
            // Rows are deleted by matching the title against the first selection argument; the
            // selection text itself is ignored.
            events.removeAll { it.getAsString(CalendarContract.Events.TITLE) == args!![0] }
            return before - events.size
        }

        override fun getType(uri: Uri): String? = null

        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun reminderPutsEventInCalendarAndSwitchingOffRemovesIt() {
        // The provider is registered under CalendarContract.AUTHORITY, so the app's calendar calls
        // reach it.
        val calendar = Robolectric.setupContentProvider(CalendarProvider::class.java, CalendarContract.AUTHORITY)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        openWelfare()
        val content = controller.get().findViewById<ViewGroup>(android.R.id.content)
        // Opens the time picker from the header, sets it to 20:30 and confirms; the test uses it
        // twice.
        fun pickTime() {
            header(list).findViewById<View>(R.id.tv_sign_alert).performClick()
            val pickers = ArrayList<NumberPicker>()
            fun collect(v: View) {
                if (v is NumberPicker) pickers.add(v)
                if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
            }
            collect(content)
            // The picker shows two NumberPickers, hour first and then minute.
            assertEquals(2, pickers.size)
            pickers[0].value = 20
            pickers[1].value = 30
            content.findViewById<View>(R.id.tv_sure).performClick()
        }
        pickTime()

        assertEquals("签到提醒已开启", awaitToast("签到提醒已开启"))
        val event = calendar.rows["events"]!!.single()
        // The expected start is today at 20:30:00.000 local time; the end is 600000 ms, that is 10
        // minutes, later.
        val start = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 20); set(Calendar.MINUTE, 30); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        assertEquals("恋恋贴图签到提醒", event.getAsString(CalendarContract.Events.TITLE))
        assertEquals(start, event.getAsLong(CalendarContract.Events.DTSTART))
        assertEquals(start + 10 * 60 * 1000, event.getAsLong(CalendarContract.Events.DTEND))
        assertTrue(header(list).findViewById<SwitchButton>(R.id.sb_sign_alert).isChecked)

        // A tap while the reminder is on turns it off and deletes the event whose title matches.
        header(list).findViewById<View>(R.id.tv_sign_alert).performClick()
        assertTrue(calendar.rows["events"]!!.isEmpty())
        assertFalse(header(list).findViewById<SwitchButton>(R.id.sb_sign_alert).isChecked)

        // A calendar that takes no event: the switch goes back off.
        calendar.full = true
        pickTime()
        assertEquals("签到提醒开启失败", awaitToast("签到提醒开启失败"))
        assertTrue(calendar.rows["events"]!!.isEmpty())
        assertFalse(header(list).findViewById<SwitchButton>(R.id.sb_sign_alert).isChecked)
        assertFalse(AppInfoSp.isSetSignInNotify())
    }

    @Test
    fun failedLoadShowsErrorAndRetryLoadsAgain() {
        // A stored token that can't be sent makes the request fail.
        TokenStore.saveLoginInfo(LoginInfo(token = "bad\ntoken"))
        openWelfare(login = false)
        val retry = fragment.requireView().findViewById<View>(RETRY)
        assertTrue(retry.isShown)
        TokenStore.logout()
        retry.performClick()
        runLooper(5000) { list.isShown && rows(list).isNotEmpty() }
        assertTrue(list.isShown)
    }
}
