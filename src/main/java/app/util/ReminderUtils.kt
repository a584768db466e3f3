/*
 * Writes calendar entries through the CalendarContract content provider. addReminder finds or
 * creates a calendar, inserts the event, then inserts a reminder row pointing at the event's id,
 * and it returns true only when both inserts give back a URI. deleteReminder removes events by
 * exact title. Every call goes straight to the ContentResolver on the calling thread.
 */
package app.util

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.CalendarContract
import java.util.TimeZone

/**
 * Calendar events with an alarm at their start, written to the first calendar on the device (a
 * local one is made when there is none). Needs the calendar permissions.
 */
object ReminderUtils {
    /**
     * Used as the name, account name, display name and owner of the calendar that is created when
     * none exists.
     */
    private const val ACCOUNT_NAME = "reminder"

    fun addReminder(context: Context, title: String, description: String, startMillis: Long, endMillis: Long): Boolean {
        val calendarId = calendarId(context)
        // calendarId returns -1 when no calendar could be found or made, and then nothing is
        // inserted.
        if (calendarId < 0) return false
        val event = ContentValues()
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId)
        event.put(CalendarContract.Events.TITLE, title)
        event.put(CalendarContract.Events.DESCRIPTION, description)
        event.put(CalendarContract.Events.DTSTART, startMillis)
        event.put(CalendarContract.Events.DTEND, endMillis)
        event.put(CalendarContract.Events.HAS_ALARM, 1)
        // The provider requires a time zone on each event, so the device's default zone is used;
        // DTSTART and DTEND are epoch milliseconds.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        // A null URI means the provider refused the event, so the method stops before writing a
        // reminder.
        val eventUri = context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, event) ?: return false
        val reminder = ContentValues()
        // parseId reads the numeric id at the end of the event URI, which ties the reminder to
        // that event.
        reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(eventUri))
        // The reminder fires 0 minutes before DTSTART, and METHOD_ALERT asks for an alert on the
        // device.
        reminder.put(CalendarContract.Reminders.MINUTES, 0)
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
        return context.contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder) != null
    }

    fun deleteReminder(context: Context, title: String) {
        // The title is matched exactly through a bound argument, across all calendars, and every
        // event with that title is removed.
        context.contentResolver.delete(CalendarContract.Events.CONTENT_URI, "${CalendarContract.Events.TITLE}=?", arrayOf(title))
    }

    private fun calendarId(context: Context): Long {
        // The first row of this unsorted query wins, so with several calendars the choice follows
        // the provider's order. A null cursor is handled like an empty one and leads to creating a
        // calendar.
        context.contentResolver.query(CalendarContract.Calendars.CONTENT_URI, arrayOf(CalendarContract.Calendars._ID), null, null, null)?.use {
            if (it.moveToFirst()) return it.getLong(0)
        }
        val values = ContentValues()
        values.put(CalendarContract.Calendars.NAME, ACCOUNT_NAME)
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
        // ACCOUNT_TYPE_LOCAL makes a calendar that is kept on the device and is not tied to a
        // synced account.
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, ACCOUNT_NAME)
        values.put(CalendarContract.Calendars.VISIBLE, 1)
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER)
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME)
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1)
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().id)
        // Only sync adapters may insert calendars, so the URI carries CALLER_IS_SYNCADAPTER
        // together with the same account name and type as the values.
        val uri: Uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
            .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
            .build()
        // Returns the new row's id, or -1 when the insert fails. A later call finds this calendar
        // through the query above instead of creating another.
        return context.contentResolver.insert(uri, values)?.let { ContentUris.parseId(it) } ?: -1
    }
}
