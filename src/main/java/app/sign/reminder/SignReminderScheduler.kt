/*
 * Adds a ten-minute sign-in reminder through ReminderUtils at the hour and minute kept in
 * AppInfoSp, and records that one is set, so the next call first deletes it by title through
 * cancelReminder.
 */
package app.sign.reminder

import android.content.Context
import app.cache.AppInfoSp
import app.util.ReminderUtils
import java.util.Calendar
import java.util.Locale

/**
 * 签到提醒定时任务管理
 */
object SignReminderScheduler {

    const val reminderTitle = "恋恋贴图签到提醒"
    const val reminderMessage = "鹿酱温馨提示小阔爱签收今日份的甜蜜"

    /**
     * 设置定时
     */
    fun scheduleReminder(context: Context): Boolean = with(context) {
        //  上次设置过，先取消上次设置
        if (AppInfoSp.isSetSignInNotify()) {
            cancelReminder(context)
        }
        val calendar = Calendar.getInstance(Locale.getDefault())
        calendar.timeInMillis = System.currentTimeMillis()
        // Only the time of day changes, so a time already passed today gives a start in the past.
        calendar.set(Calendar.HOUR_OF_DAY, AppInfoSp.getSignInHour())
        calendar.set(Calendar.MINUTE, AppInfoSp.getSignInMin())
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        val tenMinutes = 1000L * 60 * 10     // 10 分钟
        // 设置10 分钟的间隔
        val scheduled = ReminderUtils.addReminder(
            this,
            reminderTitle,
            reminderMessage,
            calendar.timeInMillis,
            calendar.timeInMillis + tenMinutes
        )
        // Saved as true even when addReminder returns false.
        AppInfoSp.saveSetSignInNotify(true)
        scheduled
    }

    /**
     * Removal is keyed by title alone.
     */
    fun cancelReminder(context: Context) {
        ReminderUtils.deleteReminder(context, reminderTitle)
        // 保存已经取消过
        AppInfoSp.saveSetSignInNotify(false)
    }
}
