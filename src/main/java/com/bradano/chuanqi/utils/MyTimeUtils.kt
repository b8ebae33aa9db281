/*
 * Formats the current time or given dates, and parses date strings, with a new SimpleDateFormat on
 * each call. Every method uses the default time zone except timeToCalendar, which parses in UTC.
 * Depending on the method, times come in or go out as formatted strings, Date objects, or epoch
 * counts in seconds or milliseconds.
 */
package com.bradano.chuanqi.utils

import android.text.TextUtils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

object MyTimeUtils {

    val time: String
        get() {
            val now = Date()
            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")// 可以方便地修改日期格式
            return formatter.format(now)
        }

    val time2: String
        get() {
            val now = Date()
            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm")// 可以方便地修改日期格式
            return formatter.format(now)
        }

    /**
     * Current epoch time in milliseconds, as a decimal string.
     */
    val timeData: String
        get() = Date().time.toString() + ""

    fun Totime(dataline: String?): String {
        if (dataline != null) {
            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm")// 可以方便地修改日期格式
            // Multiplies by 1000 because the input counts seconds: "90" becomes 90000 ms. A
            // non-numeric string throws NumberFormatException.
            return formatter.format(Date(dataline.toLong() * 1000))// dataline为秒值
        }
        return ""
    }

    fun ToTimeStyle(dataline: Date?, dataStyle: String?): String {
        var dateStyle = dataStyle
        // A null or empty pattern falls back to yyyy-MM-dd HH:mm:ss, and a null date returns an
        // empty string.
        if (TextUtils.isEmpty(dateStyle)) {
            dateStyle = "yyyy-MM-dd HH:mm:ss"
        }
        return if (dataline != null) {
            val formatter = SimpleDateFormat(dateStyle)// 可以方便地修改日期格式
            formatter.format(dataline)
        } else ""
    }

    fun timeToCalendar(timeString: String?, s: String?): Calendar? {
        var str = s
        var date: Date? = null
        var calendar: Calendar? = null
        try {
            if (TextUtils.isEmpty(str)) {
                str = "yyyy-MM-dd HH:mm:ss"
            }
            val format = SimpleDateFormat(str)
            // The string is read as UTC wall time, so the Calendar's instant differs from a
            // default-zone reading by the zone offset. On ParseException the method returns null.
            format.timeZone = TimeZone.getTimeZone("UTC")
            date = format.parse(timeString)
            calendar = Calendar.getInstance()
            calendar.time = date
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return calendar
    }

    fun getStringToDate(time: String): Long {
        val sdf = SimpleDateFormat("yy-MM-dd HH:mm:ss")
        var date = Date()
        try {
            date = sdf.parse(time)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // If parsing fails, date keeps its Date() value and the current time is returned. Dividing
        // by 1000 gives seconds.
        return date.time / 1000
    }
}
