/*
 * Date helpers that shift a date's wall-clock time between zones, add or subtract minutes, compare
 * against the current time, and truncate to midnight.
 */
package com.belrizo.belrizo.extension

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Formats the instant as wall-clock text in timeZone, then parses that text in the device zone.
 * The result therefore shifts by the offset between the two zones, and seconds and milliseconds
 * are dropped.
 */
fun Date.withTimeZone(timeZone: TimeZone): Date {
    val simpleDateFormat = SimpleDateFormat("dd/MM/yyyy hh:mm aa", Locale.getDefault())
    simpleDateFormat.timeZone = timeZone

    val formatString = simpleDateFormat.format(this)

    val date = SimpleDateFormat("dd/MM/yyyy hh:mm aa", Locale.getDefault()).parse(formatString)

    return date ?: Date()
}

infix fun Date.addMinutes(addTime: Long): Date {
    // addTime is in minutes at 60000 ms each, so 15 adds 900000 ms.
    return Date(this.time + addTime * 60000)
}

fun Date.reduceMinutes(addTime: Long): Date {
    return Date(this.time - addTime * 60000)
}

fun Date.atTime(): Boolean {
    // True while this date is still in the future.
    return Date().before(this)
}

fun Date.isLater(): Boolean {
    // True from 15 minutes before this date onward, so for a 10:00 date it is true from 9:45.
    return Date().after(this.reduceMinutes(15L))
}

/**
 * Truncates to midnight of the same day in the device's default time zone.
 */
fun Date.zeroTime(): Date {
    val cal = Calendar.getInstance()
    cal.time = this
    cal.set(Calendar.HOUR_OF_DAY, 0)
    cal.set(Calendar.MINUTE, 0)
    cal.set(Calendar.SECOND, 0)
    cal.set(Calendar.MILLISECOND, 0)
    cal.set(Calendar.HOUR_OF_DAY, 0)
    return cal.time
}

/**
 * Gives the same result as zeroTime.
 */
fun Date.zeroTime2(): Date {
    val cal = Calendar.getInstance()
    cal.time = this
    cal.set(Calendar.HOUR_OF_DAY, 0)
    cal.set(Calendar.MINUTE, 0)
    cal.set(Calendar.SECOND, 0)
    cal.set(Calendar.MILLISECOND, 0)
    cal.set(Calendar.HOUR_OF_DAY, 0)
    return cal.time
}
