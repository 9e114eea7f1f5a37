/*
 * Turns ICS text into a calendar event plus an at-start reminder in the Android calendar provider.
 * parseAndAddCalendar feeds parseICS's key-to-value map into addToCalendar. addToCalendar first
 * resolves a calendar id through checkCalendarAccount, creating a local account when none exists,
 * and then inserts the event row and the reminder row. The outcome reaches the caller only through
 * the callback, as "0" on success or "-1" on any failure. The two date formatters are shared
 * object state, and getTimeFormat changes one of them in place.
 */
package com.tencent.gamehelper.permission

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.CalendarContract
import android.text.TextUtils

import com.tencent.tlog.b

import java.text.SimpleDateFormat
import java.util.TimeZone

object CalendarPermissionHelper {

    private var TAG = CalendarPermissionHelper::class.java.simpleName

    private const val CALENDER_URL = "content://com.android.calendar/calendars"
    private var CALENDARS_NAME = "日历"
    private var CALENDARS_ACCOUNT_NAME = "Calendar"
    private var CALENDARS_ACCOUNT_TYPE = "com.android.calendar"
    private var CALENDARS_DISPLAY_NAME = "和平营地"

    /**
     * The 'Z' is a quoted literal, so it sets no zone while parsing; the init block pins this
     * formatter to UTC instead.
     */
    private val icsDateFormat = SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'")
    private val icsTimeZoneDateFormat = SimpleDateFormat("yyyyMMdd'T'HHmmss")

    /**
     * An empty zone selects the UTC formatter. Any other ID reconfigures the shared zone-less
     * formatter in place, and Java's TimeZone maps unknown IDs to GMT.
     */
    private fun getTimeFormat(timeZone: String): SimpleDateFormat {
        return if (TextUtils.isEmpty(timeZone)) {
            icsDateFormat
        } else {
            icsTimeZoneDateFormat.timeZone = TimeZone.getTimeZone(timeZone)
            icsTimeZoneDateFormat
        }
    }

    init {
        icsDateFormat.timeZone = TimeZone.getTimeZone("UTC")
    }

    /**
     * Returns the _ID of the first calendar the provider lists, creates one when the list is
     * empty, and returns -1 when the query yields no cursor. A -1 from addCalendarAccount stays -1
     * after toInt(). The finally block closes the cursor on every path, including the early
     * return.
     */
    private fun checkCalendarAccount(context: Context): Int {
        val userCursor = context.contentResolver.query(Uri.parse(CALENDER_URL), null, null, null, null) ?: return -1
        try {
            if (userCursor.count > 0) {
                userCursor.moveToFirst()
                // 返回CalendaerId
                return userCursor.getInt(userCursor.getColumnIndex(CalendarContract.Calendars._ID))
            } else {
                return addCalendarAccount(context).toInt()
            }
        } finally {
            userCursor.close()
        }
    }

    //创建一个新的账户
    private fun addCalendarAccount(context: Context): Long {
        //获取时区
        val timeZone = TimeZone.getDefault()
        // The fields below describe a local, visible, owner-access calendar that syncs events and
        // uses the device's current default time zone.
        val value = ContentValues()
        value.put(CalendarContract.Calendars.NAME, CALENDARS_NAME)
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME)
        value.put(CalendarContract.Calendars.VISIBLE, 1)
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, -0xffff01)
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER)
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1)
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.id)
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME)
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0)


        // The provider accepts calendar inserts only from a sync adapter, so the URI carries
        // CALLER_IS_SYNCADAPTER and the same account name and type as the values.
        var calendarUri = Uri.parse(CALENDER_URL)
        calendarUri = calendarUri.buildUpon()
            .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
            .build()

        // A null insert result becomes -1; otherwise the new row id is the last path segment of
        // the returned URI.
        val result = context.contentResolver.insert(calendarUri, value) ?: return -1
        // 返回新增账户的ID
        return ContentUris.parseId(result)
    }

    /**
     * Expects the map produced by parseICS, with DTSTART and DTEND as epoch-millisecond strings.
     * It invokes func exactly once: "-1" for no calendar, a failed event insert, a failed reminder
     * insert, or any thrown exception, and "0" only when both rows are inserted.
     */
    fun addToCalendar(context: Context, eventDetails: HashMap<String, String>, func: (String) -> Unit) {
        val cr = context.contentResolver
        val values = ContentValues()
        try {
            val calId = checkCalendarAccount(context)
            if (calId == -1) {
                b.a(TAG, "calendarId is -1")
                func("-1")
                return
            } else {
                values.put(CalendarContract.Events.CALENDAR_ID, calId) // 插入账户的id
            }
            addToContentValue(values, CalendarContract.Events.DTSTART, "DTSTART", eventDetails)
            addToContentValue(values, CalendarContract.Events.DTEND, "DTEND", eventDetails)
            addToContentValue(values, CalendarContract.Events.TITLE, "SUMMARY", eventDetails)
            // The ICS URL value fills both DESCRIPTION and CUSTOM_APP_URI; SUMMARY becomes the
            // title.
            addToContentValue(values, CalendarContract.Events.DESCRIPTION, "URL", eventDetails)
            addToContentValue(values, CalendarContract.Events.EVENT_LOCATION, "LOCATION", eventDetails)
            addToContentValue(values, CalendarContract.Events.CUSTOM_APP_URI, "URL", eventDetails)
            addToContentValue(values, CalendarContract.Events.RRULE, "RRULE", eventDetails)
            //设置有闹钟提醒
            values.put(CalendarContract.Events.HAS_ALARM, 1) //设置有闹钟提醒
            //获取事件时区
            val timeZone = TimeZone.getTimeZone("Asia/Shanghai") //这里获取上海时区
            // The event zone is fixed here no matter which TZID the ICS carried. The start and end
            // times are already absolute millis, so this does not shift them.
            values.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.id)

            val newEvent = cr.insert(CalendarContract.Events.CONTENT_URI, values) // 添加事件
            b.a(TAG, "newEvent: $newEvent")
            if (newEvent == null) {
                func("-1")
                return
            }
            //事件提醒
            val reminders = ContentValues()
            // Ties the reminder to the new event by the id parsed from the returned event URI;
            // MINUTES 0 below fires the alert at the start time.
            reminders.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent))
            //提醒方式
            reminders.put(
                CalendarContract.Reminders.METHOD,
                CalendarContract.Reminders.METHOD_ALERT
            )
            //提醒时间，单位：分钟
            reminders.put(CalendarContract.Reminders.MINUTES, 0)
            val uri =
                context.contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, reminders)
            b.a(TAG, "uri: $uri")
            if (uri == null) {
                func("-1")
            } else {
                func("0")
            }
        } catch (ex: Exception) {
            b.d(TAG, ex.message)
            func("-1")
        }
    }

    /**
     * Copies eventDetails[key] into the eventsName column only when the key is present with a
     * non-empty value, so the row gets no entry for that column otherwise.
     */
    private fun addToContentValue(
        result: ContentValues,
        eventsName: String,
        key: String,
        eventDetails: HashMap<String, String>
    ) {
        if (eventDetails.containsKey(key)) {
            val value: String = eventDetails[key] ?: ""
            if (!TextUtils.isEmpty(value)) {
                result.put(eventsName, value)
            }
        }
    }

    /**
     * An empty parse result reports "-1" without touching the calendar provider.
     */
    fun parseAndAddCalendar(context: Context, icsContent: String, func: (String) -> Unit) {
        val eventDetails = parseICS(icsContent)
        if (eventDetails.isNotEmpty()) {
            addToCalendar(context, eventDetails, func)
        } else {
            b.a(TAG, "解析失败")
            func("-1")
        }
    }

    /**
     * Splits on line breaks, skips BEGIN/END lines, and splits each remaining line at its first
     * colon, ignoring lines that have none. For example, "SUMMARY:Match" stores SUMMARY=Match. A
     * key such as "DTSTART;TZID=Asia/Shanghai" is stored as "DTSTART", with its value parsed in
     * that zone into millis. Other DTSTART/DTEND keys are parsed as UTC and stored under their
     * full key. A later duplicate key overwrites an earlier one, even across nested components. A
     * ParseException propagates out of this method.
     */
    fun parseICS(icsContent: String): HashMap<String, String> {
        val eventDetails = HashMap<String, String>()
        val lines = icsContent.split("\r?\n".toRegex())
        for (line in lines) {
            if (line.startsWith("BEGIN:") || line.startsWith("END:")) continue
            val parts = line.split(":".toRegex(), 2).toTypedArray()
            if (parts.size == 2) {
                val key = parts[0]
                val value = parts[1]
                if (key.startsWith("DTSTART;TZID=") || key.startsWith("DTEND;TZID=")) {
                    val timeZoneParts = key.split("=".toRegex()).toTypedArray()
                    val formatValue = timeZoneParts[1]
                    val matchKeys = key.split(";".toRegex()).toTypedArray()
                    val formatKey = matchKeys[0]
                    val datetime = getTimeFormat(formatValue).parse(value)
                    eventDetails[formatKey] = datetime.time.toString()
                } else if (key.startsWith("DTSTART") || key.startsWith("DTEND")) {
                    val datetime = getTimeFormat("").parse(value)
                    eventDetails[key] = datetime.time.toString()
                } else {
                    eventDetails[key] = value
                }
            }
        }
        return eventDetails
    }
}
