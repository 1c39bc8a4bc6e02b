/*
 * Date helpers for the delivery-time picker: they parse clock times and server timestamps, shift a
 * date by minutes, and test a date's time of day against a range and its weekday against a 1-to-7
 * number. Times of day are compared as minutes since midnight in the device's zone.
 */
package club.dalvevan.sgpizza.view.delivery.checkout.timepicker

import club.dalvevan.sgpizza.Constants

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * [timeAlpha] 1 leaves the time choice enabled; below 1 it is dimmed and off.
 */
data class DeliveryTimeAlpha(val timeAlpha: Float)

/**
 * An "HH:mm" time of the day on 1970-01-01.
 */
fun dateFromTimeString(time: String): Date =
    SimpleDateFormat(Constants.DEFAULT_TIME_FORMAT, Locale.US).parse(time)!!

/**
 * Parses [value] with this pattern in UTC, the server's zone; null when it is null or doesn't parse.
 */
fun String.getDateFromString(value: String?): Date? = try {
    value?.let { SimpleDateFormat(this, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(it) }
} catch (e: ParseException) {
    null
}

private fun Date.minuteOfDay(): Int =
    Calendar.getInstance().let { it.time = this; it.get(Calendar.HOUR_OF_DAY) * 60 + it.get(Calendar.MINUTE) }

/**
 * Whether this time of the day lies from [start] to [end], both included; a range whose end is
 * before its start runs over midnight.
 */
fun Date.isInRange(start: Date, end: Date): Boolean {
    val time = minuteOfDay()
    val from = start.minuteOfDay()
    val to = end.minuteOfDay()
    // Example: 22:00 to 02:00 gives from 1320 and to 120, so 01:30 (90) matches and 12:00 (720)
    // doesn't.
    return if (from <= to) time in from..to else time >= from || time <= to
}

/**
 * Whether this date falls on [dayOfWeek], 1 (Monday) to 7 (Sunday).
 */
fun Date.isProperDayOfWeek(dayOfWeek: Int?): Boolean {
    val calendar = Calendar.getInstance().also { it.time = this }
    // With a seven-day Constants.WEEK, Monday's DAY_OF_WEEK 2 gives (2+5)%7+1 = 1 and Sunday's 1
    // gives 7; a null dayOfWeek never matches.
    return (calendar.get(Calendar.DAY_OF_WEEK) + 5) % Constants.WEEK + 1 == dayOfWeek
}

/**
 * Minutes are widened to Long by the 60_000L factor, so large offsets don't overflow Int.
 */
fun Date.offsetMinutes(minutes: Int): Date = Date(time + minutes * 60_000L)
