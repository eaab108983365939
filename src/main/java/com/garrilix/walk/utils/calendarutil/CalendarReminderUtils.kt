package com.garrilix.walk.utils.calendarutil

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.CalendarContract
import android.widget.Toast
import java.util.TimeZone

private const val CALENDAR_ACCOUNT_NAME = "计步器"
private const val EVENT_LENGTH_MILLIS = 60 * 60 * 1000L

/** Id of the first calendar the app may write events to, or -1 when there is none. */
private fun findWritableCalendarId(context: Context): Long {
    context.contentResolver.query(
        CalendarContract.Calendars.CONTENT_URI,
        arrayOf(CalendarContract.Calendars._ID),
        "${CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL} >= ?",
        arrayOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR.toString()),
        "${CalendarContract.Calendars._ID} ASC"
    )?.use { cursor ->
        if (cursor.moveToFirst()) {
            return cursor.getLong(0)
        }
    }
    return -1
}

/** Adds a local (not synced) calendar owned by the app; returns its id or -1. */
private fun addLocalCalendar(context: Context): Long {
    val values = ContentValues().apply {
        put(CalendarContract.Calendars.NAME, CALENDAR_ACCOUNT_NAME)
        put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDAR_ACCOUNT_NAME)
        put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
        put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDAR_ACCOUNT_NAME)
        put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDAR_ACCOUNT_NAME)
        put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER)
        put(CalendarContract.Calendars.VISIBLE, 1)
        put(CalendarContract.Calendars.SYNC_EVENTS, 1)
        put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().id)
    }
    // Only a sync adapter may create calendars, so the insert names the local account as one.
    val uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
        .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
        .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDAR_ACCOUNT_NAME)
        .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
        .build()
    val inserted: Uri = context.contentResolver.insert(uri, values) ?: return -1
    return ContentUris.parseId(inserted)
}

private fun obtainCalendarId(context: Context): Long {
    val id = findWritableCalendarId(context)
    return if (id >= 0) id else addLocalCalendar(context)
}

/** True when a writable calendar exists, adding a local one first if there was none. */
fun hasCalendarAccount(context: Context): Boolean = obtainCalendarId(context) >= 0

private fun countEvents(context: Context, selection: String, args: Array<String>): Int {
    return context.contentResolver.query(
        CalendarContract.Events.CONTENT_URI,
        arrayOf(CalendarContract.Events._ID),
        selection,
        args,
        null
    )?.use { it.count } ?: 0
}

fun hasEvent(context: Context, title: String): Boolean =
    countEvents(context, "${CalendarContract.Events.TITLE} = ?", arrayOf(title)) > 0

fun hasEventWithDetail(context: Context, title: String, description: String): Boolean =
    countEvents(
        context,
        "${CalendarContract.Events.TITLE} = ? AND ${CalendarContract.Events.DESCRIPTION} = ?",
        arrayOf(title, description)
    ) > 0

/** Removes the events with this title that have already ended. */
fun prepareEvent(context: Context, title: String) {
    context.contentResolver.delete(
        CalendarContract.Events.CONTENT_URI,
        "${CalendarContract.Events.TITLE} = ? AND ${CalendarContract.Events.DTEND} < ?",
        arrayOf(title, System.currentTimeMillis().toString())
    )
}

/**
 * Inserts an event starting at [startMillis] into the writable calendar, with an alert
 * [reminderMinutes] before the start (0: at the start). Does nothing when no calendar can be had.
 */
fun addEvent(context: Context, title: String, description: String, startMillis: Long, reminderMinutes: Int) {
    val calendarId = obtainCalendarId(context)
    if (calendarId < 0) {
        return
    }
    // Saving again keeps one event per title and start time.
    val sameEvent = "${CalendarContract.Events.TITLE} = ? AND ${CalendarContract.Events.DTSTART} = ?"
    if (countEvents(context, sameEvent, arrayOf(title, startMillis.toString())) > 0) {
        return
    }
    val event = ContentValues().apply {
        put(CalendarContract.Events.CALENDAR_ID, calendarId)
        put(CalendarContract.Events.TITLE, title)
        put(CalendarContract.Events.DESCRIPTION, description)
        put(CalendarContract.Events.DTSTART, startMillis)
        put(CalendarContract.Events.DTEND, startMillis + EVENT_LENGTH_MILLIS)
        put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        put(CalendarContract.Events.HAS_ALARM, 1)
    }
    val eventUri = context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, event) ?: return
    val reminder = ContentValues().apply {
        put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(eventUri))
        put(CalendarContract.Reminders.MINUTES, reminderMinutes)
        put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
    }
    context.contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder)
}

fun showTip(context: Context, text: String) {
    Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}
