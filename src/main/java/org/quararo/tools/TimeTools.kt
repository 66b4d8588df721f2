/*
 * Keeps shared SimpleDateFormat objects for many date and time patterns, all built with the
 * device's default locale, and helpers that convert date strings between them. Each helper parses
 * its input with one pattern into a Calendar, then formats that Calendar's time with another
 * pattern, sometimes adding the weekday name. Empty input gives an empty string without any
 * parsing. Because the pattern fields are public vars, reassigning one changes the output of every
 * helper that reads it.
 */
package org.quararo.tools

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object TimeTools {
    var sdfyyyydotMM = SimpleDateFormat("yyyy.MM", Locale.getDefault())
    var sdfMMdotdd = SimpleDateFormat("MM.dd", Locale.getDefault())
    var sdfyyyyMMdd = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
    var sdfdd_MM_yyyy = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
    var sdfyyyy_MM_dd_E = SimpleDateFormat("yyyy/MM/dd(E)", Locale.getDefault())
    var sdfyyyydotMMdotdd_E = SimpleDateFormat("yyyy.MM.dd - E", Locale.getDefault())
    var sdfMM_dd = SimpleDateFormat("MM/dd", Locale.getDefault())
    /**
     * The pattern starts with a space, so formatted output also begins with one.
     */
    var sdfMM_dd_E = SimpleDateFormat(" MM/dd E", Locale.getDefault())
    var sdfyyyy_MM_dd = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
    var sdfyyyydotMMdotdd = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
    var sdfyyyyMMddHHmm = SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault())
    var sdfHHdotmm = SimpleDateFormat("HH:mm", Locale.getDefault())
    var sdfHH_mm = SimpleDateFormat("HH mm", Locale.getDefault())
    var sdfHHmm = SimpleDateFormat("HHmm", Locale.getDefault())
    var sdfyyyy_MM_dd_E_HH_mm =
        SimpleDateFormat("yyyy/MM/dd(E) HH:mm", Locale.getDefault())

    var yyyyMMddHHmmss = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())

    var HH_mm_ss = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
    var HHmmss = SimpleDateFormat("HHmmss", Locale.getDefault())

    var MM_dd_HH_mm_ss = SimpleDateFormat("MM/dd HH:mm:ss", Locale.getDefault())



    //  from another date format to this

    fun changeTimeFormat(
         from: SimpleDateFormat,
         to: SimpleDateFormat,
         date: String
    ): String {
        // Empty input returns "" untouched, while an unparseable one is returned exactly as given
        // rather than blanked; the other helpers return "" on a ParseException.
        var result = ""
        if (date.isNotEmpty()) {
            val cal = Calendar.getInstance()
            try {
                // DateFormat.parse reads from the start of the string, so text left over after a
                // full match does not raise a ParseException.
                cal.time = from.parse(date)
            } catch (e: ParseException) {
                e.printStackTrace()
                return date
            }

            result = to.format(cal.time)
        }
        return result
    }

    fun calcHMS(timeInSeconds: Int): String {
        val hours: Int
        val minutes: Int
        val seconds: Int
        // Integer division splits the total: 3725 gives 1 hour, 125 seconds left, then 2 minutes
        // and 5 seconds, returned as "1:2:5" with no zero padding.
        hours = timeInSeconds / 3600
        var secondsLeft = timeInSeconds - hours * 3600
        minutes = secondsLeft / 60
        seconds = secondsLeft - minutes * 60

        return "$hours:$minutes:$seconds"
    }


    //  input format yyyyMMdd
    fun getShowdotDateFromYYYYMMDD(date: String): String {
        // Reads yyyyMMdd and writes yyyy/MM/dd; both empty and unparseable input give "".
        var dateString = ""
        if (date.isNotEmpty()) {
            val cal = Calendar.getInstance()
            try {
                cal.time = sdfyyyyMMdd.parse(date)
            } catch (e: ParseException) {
                e.printStackTrace()
                return dateString
            }

            dateString = sdfyyyy_MM_dd.format(cal.time)
        }
        return dateString
    }

    fun getShowdotDateShortWeekFromYYYYMMDD(date: String): String {
        var dateString = ""
        if (date.isNotEmpty()) {
            val cal = Calendar.getInstance()
            try {
                cal.time = sdfyyyyMMdd.parse(date)
            } catch (e: ParseException) {
                e.printStackTrace()
                return dateString
            }

            dateString = sdfyyyydotMMdotdd.format(cal.time)
            // Appends " - " and the short weekday name that Calendar gives for the default locale,
            // so the result is yyyy.MM.dd, the separator, then that name.
            dateString =
                dateString + " - " + cal.getDisplayName(
                    Calendar.DAY_OF_WEEK,
                    Calendar.SHORT,
                    Locale.getDefault()
                )
        }
        return dateString
    }

    fun getShowdotDateWeekFromYYYYMMDDHHMM(date: String): String {
        var dateString = ""
        if (date.isNotEmpty()) {
            val cal = Calendar.getInstance()
            try {
                cal.time = sdfyyyyMMddHHmm.parse(date)
            } catch (e: ParseException) {
                e.printStackTrace()
                return dateString
            }

            dateString = sdfyyyydotMMdotdd.format(cal.time)
            // The HH:mm time is joined straight after the weekday name, with no space between
            // them.
            dateString =
                dateString + " - " + cal.getDisplayName(
                    Calendar.DAY_OF_WEEK,
                    Calendar.SHORT,
                    Locale.getDefault()
                ) + sdfHHdotmm.format(cal.time)
        }
        return dateString
    }

    fun getShowdotDateWeekFromYYYYMMDD(date: String): String {
        var dateString = ""
        if (date.isNotEmpty()) {
            val cal = Calendar.getInstance()
            try {
                cal.time = sdfyyyyMMdd.parse(date)
            } catch (e: ParseException) {
                e.printStackTrace()
                return dateString
            }

            // Here the weekday comes from the E in the pattern itself rather than from
            // Calendar.getDisplayName.
            dateString = sdfyyyydotMMdotdd_E.format(cal.time)
        }
        return dateString
    }

    fun getShowMonthDateFromYYYYMMDD(date: String): String {
        var dateString = ""
        if (date.isNotEmpty()) {
            val cal = Calendar.getInstance()
            try {
                cal.time = sdfyyyyMMdd.parse(date)
            } catch (e: ParseException) {
                e.printStackTrace()
                return dateString
            }

            // Only month and day are kept; the year read from the input is dropped.
            dateString = sdfMM_dd.format(cal.time)
        }
        return dateString
    }
}
