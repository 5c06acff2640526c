/*
 * Formats dates and times into display strings for headers, detail screens and hour labels, shifts
 * instants between time zones, and classifies timestamps as today, tomorrow, yesterday or earlier.
 * Every method builds a fresh formatter or Calendar on each call and keeps no shared state, so
 * calls are independent of each other and of threads; SimpleDateFormat instances are not
 * thread-safe, so none is cached. Variants without a zone use the device's default zone and
 * locale. String zone IDs are resolved through TimeZone.getTimeZone, which falls back to GMT for
 * an unknown ID.
 */
package com.belrizo.belrizo.utils

import android.content.Context
import android.util.Log
import com.belrizo.domain.entities.EventTrip
import com.belrizo.domain.entities.TravelTrip
import com.belrizo.belrizo.extension.addMinutes
import com.belrizo.belrizo.extension.withTimeZone
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

object DateUtils {
    /**
     * Uses the medium date style in the default locale, rendered in the named zone, so an instant
     * can land on a different calendar day than on the device; for example, 23:30 UTC is already
     * the next day in a UTC+2 zone.
     */
    fun getHeaderDate(timeZone: String, date: Date): String {

        val simpleDateFormat = DateFormat.getDateInstance(
            DateFormat.MEDIUM,
            Locale.getDefault()
        )
        simpleDateFormat.timeZone = TimeZone.getTimeZone(timeZone)
        return simpleDateFormat.format(date)
    }

    /**
     * Uses the same medium style as the zoned overload, but in the device's default zone.
     */
    fun getHeaderDate(date: Date): String {

        val simpleDateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM)
        return simpleDateFormat.format(date)
    }

    /**
     * Prints the full month name and the four-digit year, upper-cased with the default locale's
     * rules, so a date in March gives the capitalised month name followed by its year.
     */
    fun getMonthYearHeaderDate(date: Date, context: Context): String {
        val dateFormat = SimpleDateFormat(
            "MMMM yyyy",
            Locale.getDefault()
        )
        val newDate = dateFormat.format(date)
        return newDate.toUpperCase(Locale.getDefault())
    }

    /**
     * Uses the FULL style, which usually includes the weekday name, in the named zone;
     * getDetailDateByTimeZone(String) delegates here.
     */
    fun getDetailDate(timeZone: String, date: Date): String {
        val simpleDateFormat = DateFormat.getDateInstance(DateFormat.FULL)
        simpleDateFormat.timeZone = TimeZone.getTimeZone(timeZone)
        return simpleDateFormat.format(date).toString()
    }

    /**
     * Uses the LONG style, which is shorter than the FULL style the String overload uses, so the
     * two same-named overloads can print differently for the same instant.
     */
    fun getDetailDateByTimeZone(timeZone: TimeZone, date: Date): String {
        val simpleDateFormat = DateFormat.getDateInstance(DateFormat.LONG)
        simpleDateFormat.timeZone = timeZone
        return simpleDateFormat.format(date).toString()
    }

    fun getDetailDateByTimeZone(timeZone: String, date: Date): String {
        return getDetailDate(timeZone, date)
    }

    fun getDateByDate(date: Date): String {
        val simpleDateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM)
        return simpleDateFormat.format(date).toString()
    }

    fun getHourByDate(date: Date): String {
        val format = DateFormat.getTimeInstance(DateFormat.SHORT)
        return format.format(date)
    }

    /**
     * Appends the device zone's short label after the short-style time, separated by a space.
     */
    fun getHourByDateWithTz(date: Date): String {
        val hourFormat: DateFormat = DateFormat.getTimeInstance(DateFormat.SHORT)
        val timeZoneFormat = SimpleDateFormat("z", Locale.getDefault())
        return "${hourFormat.format(date)} ${timeZoneFormat.format(date)}"
    }

    fun getHourByDateWithTz(date: Date, timeZone: TimeZone): String {
        val hourFormat = DateFormat.getTimeInstance(DateFormat.SHORT)
        val timeZoneFormat = SimpleDateFormat("z", Locale.getDefault())
        timeZoneFormat.timeZone = timeZone
        return "${hourFormat.format(date)} ${timeZoneFormat.format(date)}"
    }

    /**
     * Puts the date on the first line and the short time on the second; Japanese locales get the
     * LONG date style and all others MEDIUM.
     */
    fun getDateAndHourEnterSPByDate(date: Date): String {
        val simpleDate = if (Locale.getDefault().language == "ja") {
            DateFormat.getDateInstance(DateFormat.LONG)
        } else {
            DateFormat.getDateInstance(DateFormat.MEDIUM)
        }
        val hourDate = DateFormat.getTimeInstance(DateFormat.SHORT)
        return simpleDate.format(date) + "\n" + hourDate.format(date)
    }

    /**
     * The pattern "ha" gives the hour without minutes plus the AM/PM marker, such as "3PM" in an
     * English locale.
     */
    fun getShortHourByDate(date: Date): String {
        val format = SimpleDateFormat("ha" ,Locale.getDefault())
        return format.format(date)
    }

    /**
     * Gives the full weekday name followed by the day of the month, such as "Monday, 5" in
     * English.
     */
    fun getDayOfTheWeek(date: Date): String {
        val dateFormat = SimpleDateFormat("EEEE, d", Locale.getDefault())
        return dateFormat.format(date)
    }


    /**
     * The Double is truncated to whole epoch milliseconds, and the fixed "hh:mm aa" pattern always
     * prints a 12-hour clock whatever the locale prefers.
     */
    fun getHourByTimeStamp(dateTimeStamp: Double): String {
        val date = Date(dateTimeStamp.toLong())
        val sdf = SimpleDateFormat("hh:mm aa", Locale.getDefault())
        return sdf.format(date)
    }

    fun getHourByTimeStampWithTimeZone(dateTimeStamp: Long, timeZone: TimeZone): String {
        val simpleDate = DateFormat.getTimeInstance(DateFormat.SHORT)
        val formattedDate = simpleDate.format(Date(dateTimeStamp).withTimeZone(timeZone))

        return formattedDate
    }

    fun getTimeZoneDiference(dateTimeStamp: Long, timeZone: TimeZone): String {
        val date = Date(dateTimeStamp).withTimeZone(timeZone)
        // "X" prints the formatter's zone offset in ISO 8601 form, hours only, or "Z" for a zero
        // offset. The formatter uses the given zone.
        val sdf = SimpleDateFormat("X", Locale.getDefault())
        sdf.timeZone = timeZone
        return sdf.format(date)
    }

    /**
     * Applies the same Japanese-versus-other style split as getDateAndHourEnterSPByDate, but on
     * one line through a combined date-time formatter; the Double is truncated to milliseconds.
     */
    fun getDateAndHourByTimeStamp(dateTimeStamp: Double): String {
        val simpleDateFormat: DateFormat = if (Locale.getDefault().language == "ja") {
            DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT)
        } else {
            DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
        }
        return simpleDateFormat.format(Date(dateTimeStamp.toLong()))
    }

    /**
     * Uses the locale's SHORT style, so separators and field order follow the locale.
     */
    fun getSlashDateByDate(date: Date): String {
        val simpleDate = DateFormat.getDateInstance(DateFormat.SHORT)
        return simpleDate.format(date).toString()
    }

    /**
     * Formats the instant down to minutes and parses it back with the same formatter and zone, so
     * the result is the same instant with seconds and milliseconds dropped; for example,
     * 10:15:42.500 becomes 10:15:00.000. An empty zone ID uses the default zone for both steps.
     */
    @Throws(ParseException::class)
    fun convertDateByTimeZone(timeZone: String, time: Date): Date {
        return if (timeZone.isNotEmpty()) {
            val sdf = SimpleDateFormat("yyyy/MM/dd/HH-mm", Locale.getDefault())
            sdf.timeZone = TimeZone.getTimeZone(timeZone)
            return sdf.parse(sdf.format(time))
        } else {
            val sdf = SimpleDateFormat("yyyy/MM/dd/HH-mm", Locale.getDefault())
            return sdf.parse(sdf.format(time))
        }

    }

    /**
     * Uses a fixed dd/MM/yyyy pattern regardless of locale; an empty zone ID skips the lookup and
     * formats in the device zone.
     */
    fun getTimeZoneDate(timeZone: String, date: Date): String {
        return if (timeZone.isNotEmpty()) {
            val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
            sdf.timeZone = TimeZone.getTimeZone(timeZone)
            sdf.format(date)
        } else {
            val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
            sdf.format(date)
        }
    }

    /**
     * Unlike the String overload's fixed pattern, this one uses the locale's SHORT style; a null
     * zone formats in the device zone.
     */
    fun getTimeZoneDate(timeZone: TimeZone?, date: Date): String {
        val simpleDate = DateFormat.getDateInstance(DateFormat.SHORT)
        return if (timeZone != null) {
            simpleDate.timeZone = timeZone
            simpleDate.format(date)
        } else {
            simpleDate.format(date)
        }
    }


    /**
     * Prints the date with a 12-hour time and AM/PM marker in a fixed pattern; an empty zone ID
     * formats in the device zone.
     */
    fun getTimeZoneDateHour(timeZone: String, date: Date): String {
        return if (timeZone.isNotEmpty()) {
            val sdf = SimpleDateFormat("dd/MM/yyyy hh:mm aa", Locale.getDefault())
            sdf.timeZone = TimeZone.getTimeZone(timeZone)
            sdf.format(date)
        } else {
            val sdf = SimpleDateFormat("dd/MM/yyyy hh:mm aa", Locale.getDefault())
            sdf.format(date)
        }
    }

    /**
     * Uses the same fixed pattern as the String overload; a null zone leaves the device zone in
     * place.
     */
    fun getTimeZoneDateHour(timeZone: TimeZone?, date: Date): String {
        return if (timeZone != null) {
            val sdf = SimpleDateFormat("dd/MM/yyyy hh:mm aa", Locale.getDefault())
            sdf.timeZone = timeZone
            sdf.format(date)
        } else {
            val sdf = SimpleDateFormat("dd/MM/yyyy hh:mm aa", Locale.getDefault())
            sdf.format(date)
        }
    }

    /**
     * Prints the time only, in a fixed 12-hour pattern; an empty zone ID uses the device zone.
     */
    fun getHourByTimeZone(timeZone: String, date: Date): String {
        return if (timeZone.isNotEmpty()) {
            val sdf = SimpleDateFormat("hh:mm aa", Locale.getDefault())
            sdf.timeZone = TimeZone.getTimeZone(timeZone)
            sdf.format(date)
        } else {
            val sdf = SimpleDateFormat("hh:mm aa", Locale.getDefault())
            sdf.format(date)
        }
    }

    /**
     * Both the time and its parenthesised zone label use the given zone; a null zone leaves both
     * on the device zone.
     */
    fun getHourByTimeZone(timeZone: TimeZone?, date: Date): String {

        val simpleDate = DateFormat.getTimeInstance(DateFormat.SHORT)
        val timeZoneFormat = SimpleDateFormat("z", Locale.getDefault())
        return if (timeZone != null) {
            simpleDate.timeZone = timeZone
            timeZoneFormat.timeZone = timeZone
            "${simpleDate.format(date)} (${timeZoneFormat.format(date)})"
        } else {
            "${simpleDate.format(date)} (${timeZoneFormat.format(date)})"
        }
    }

    /**
     * The closing instant is the location's date plus a duration: the event's own duration in
     * minutes when positive, otherwise one hour if addDuration is set, otherwise nothing. For
     * example, a duration of 90 adds 90 × 60 × 1000 = 5,400,000 ms, and a duration of 0 with
     * addDuration adds 3,600,000 ms.
     */
    fun getEventClosingDateAsTimeZone(event: EventTrip, addDuration: Boolean): Date {
        val durationMiliseconds = if (event.duration > 0) {
            event.duration * 60 * 1000
        } else if (addDuration){
            60L  * 60 * 1000
        } else {
            0L
        }

        // This is plain epoch arithmetic, so no zone is applied to the result here.
        val closingTimeStamp = event.location.date.time + durationMiliseconds
        val closingDate = Date(closingTimeStamp)
        return closingDate
    }

    /**
     * Picks the arrival instant for the closing time and the departure instant otherwise, copying
     * it into a new Date before passing it, with the device zone, to withTimeZone.
     */
    fun getTravelDateAsTimeZone(travel: TravelTrip, isClosingTime: Boolean): Date {

        if (isClosingTime){
            val closingDate = Date(travel.arrival.date.time)
            return closingDate.withTimeZone(TimeZone.getDefault())
        } else {
            val openingDate = Date(travel.departure.date.time)
            return openingDate.withTimeZone(TimeZone.getDefault())
        }
    }

    /**
     * Computes the named zone's offset minus the device's offset, both taken at the current
     * instant, so only the daylight saving rule in force now counts. Whole hours print as "+2 hr"
     * or "-3 hr", with %d supplying the minus sign.
     */
    fun getHoursDiferenceByTimeZone(timeZone: String): String {

        val date = Date().time
        val timeOffSetLocation = (TimeZone.getDefault().getOffset(date)).toLong()
        val timeOffSetTimeZone = (TimeZone.getTimeZone(timeZone).getOffset(date)).toLong()

        val hourDiference = timeOffSetTimeZone - timeOffSetLocation

        // 3,600,000 ms is one hour, so a remainder means a fractional offset such as UTC+5:30.
        return if (hourDiference % 3600000 == 0L) {
            val hours = TimeUnit.MILLISECONDS.toHours(hourDiference)
            TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(hourDiference))

            if (hours >= 0L) {
                String.format("+%d hr", hours)
            } else {
                String.format("%d hr", hours)
            }
        } else {
            // For a fractional offset, toHours truncates toward zero and minutes is the leftover:
            // +5:45 is 20,700,000 ms, giving 5 hours and 345 − 300 = 45 minutes, so "+5:45 hr".
            // For −5:30, hours is −5 and minutes is −30, so both are negated behind an explicit
            // minus to print "-5:30 hr".
            val hours = TimeUnit.MILLISECONDS.toHours(hourDiference)
            TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(hourDiference))
            val minutes = (TimeUnit.MILLISECONDS.toMinutes(hourDiference) - TimeUnit.HOURS.toMinutes(
                TimeUnit.MILLISECONDS.toHours(hourDiference)))

            if (hourDiference >= 0L) {
                String.format("+%d:%d hr", hours, minutes)
            } else {
                String.format("-%d:%d hr", -hours, -minutes)
            }
        }
    }

    /**
     * Formats like the single-zone overload, but measures nextTimeZone against actualTimeZone
     * instead of the device zone; going from a UTC+1 zone to a UTC+9 zone gives "+8 hr".
     */
    fun getHoursDiferenceByTimeZone(actualTimeZone: String, nextTimeZone: String): String {

        val date = Date().time

        val timeOffSetActualLocation = (TimeZone.getTimeZone(actualTimeZone).getOffset(date)).toLong()
        val timeOffSetTimeZone = (TimeZone.getTimeZone(nextTimeZone).getOffset(date)).toLong()

        val hourDiference = timeOffSetTimeZone - timeOffSetActualLocation

        return if (hourDiference % 3600000 == 0L) {
            val hours = TimeUnit.MILLISECONDS.toHours(hourDiference)
            TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(hourDiference))

            if (hours >= 0L) {
                String.format("+%d hr", hours)
            } else {
                String.format("%d hr", hours)
            }
        } else {
            val hours = TimeUnit.MILLISECONDS.toHours(hourDiference)
            TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(hourDiference))
            val minutes = (TimeUnit.MILLISECONDS.toMinutes(hourDiference) - TimeUnit.HOURS.toMinutes(
                TimeUnit.MILLISECONDS.toHours(hourDiference)))

            if (hourDiference >= 0L) {
                String.format("+%d:%d hr", hours, minutes)
            } else {
                String.format("-%d:%d hr", -hours, -minutes)
            }
        }
    }

    /**
     * Compares year, month and day of month in the device's default zone, so the answer follows
     * calendar days in that zone rather than the 24 hours around now.
     */
    fun isToday(date: Long): Boolean {
        val todayCal = Calendar.getInstance()
        val inputCal = Calendar.getInstance()
        inputCal.timeInMillis = date

        val sameYear = todayCal[Calendar.YEAR] == inputCal[Calendar.YEAR]
        val sameMonth = todayCal[Calendar.MONTH] == inputCal[Calendar.MONTH]
        val sameDay = todayCal[Calendar.DAY_OF_MONTH] == inputCal[Calendar.DAY_OF_MONTH]

        return sameYear && sameMonth && sameDay
    }

    /**
     * Tests for the same calendar day between two arbitrary instants, with actualDate taking the
     * place of today.
     */
    fun isToday(actualDate: Long, nextDate: Long): Boolean {
        val todayCal = Calendar.getInstance()
        todayCal.timeInMillis = actualDate
        val inputCal = Calendar.getInstance()
        inputCal.timeInMillis = nextDate

        val sameYear = todayCal[Calendar.YEAR] == inputCal[Calendar.YEAR]
        val sameMonth = todayCal[Calendar.MONTH] == inputCal[Calendar.MONTH]
        val sameDay = todayCal[Calendar.DAY_OF_MONTH] == inputCal[Calendar.DAY_OF_MONTH]

        return sameYear && sameMonth && sameDay
    }

    /**
     * Calendar.add rolls over the month and year, so on the last day of a month, tomorrow is the
     * first day of the next month.
     */
    fun isTomorrow(date: Long): Boolean {
        val todayCal = Calendar.getInstance()
        val inputCal = Calendar.getInstance()
        inputCal.timeInMillis = date
        todayCal.add(Calendar.DAY_OF_MONTH, 1)

        val sameYear = todayCal[Calendar.YEAR] == inputCal[Calendar.YEAR]
        val sameMonth = todayCal[Calendar.MONTH] == inputCal[Calendar.MONTH]
        val sameDay = todayCal[Calendar.DAY_OF_MONTH] == inputCal[Calendar.DAY_OF_MONTH]

        return sameYear && sameMonth && sameDay
    }

    /**
     * Tests for tomorrow relative to actualDate instead of the device clock.
     */
    fun isTomorrow(actualDate: Long, nextDate: Long): Boolean {
        val todayCal = Calendar.getInstance()
        todayCal.timeInMillis = actualDate
        val inputCal = Calendar.getInstance()
        inputCal.timeInMillis = nextDate
        todayCal.add(Calendar.DAY_OF_MONTH, 1)

        val sameYear = todayCal[Calendar.YEAR] == inputCal[Calendar.YEAR]
        val sameMonth = todayCal[Calendar.MONTH] == inputCal[Calendar.MONTH]
        val sameDay = todayCal[Calendar.DAY_OF_MONTH] == inputCal[Calendar.DAY_OF_MONTH]

        return sameYear && sameMonth && sameDay
    }

    /**
     * Tests for the day two calendar days ahead of the device's today.
     */
    fun isDayAfterTomorrow(date: Long): Boolean {
        val todayCal = Calendar.getInstance()
        val inputCal = Calendar.getInstance()
        inputCal.timeInMillis = date
        todayCal.add(Calendar.DAY_OF_MONTH, 2)

        val sameYear = todayCal[Calendar.YEAR] == inputCal[Calendar.YEAR]
        val sameMonth = todayCal[Calendar.MONTH] == inputCal[Calendar.MONTH]
        val sameDay = todayCal[Calendar.DAY_OF_MONTH] == inputCal[Calendar.DAY_OF_MONTH]

        return sameYear && sameMonth && sameDay
    }

    fun isYesterday(date: Long): Boolean {
        val todayCal = Calendar.getInstance()
        val inputCal = Calendar.getInstance()
        inputCal.timeInMillis = date
        todayCal.add(Calendar.DAY_OF_MONTH, -1)


        val sameYear = todayCal[Calendar.YEAR] == inputCal[Calendar.YEAR]
        val sameMonth = todayCal[Calendar.MONTH] == inputCal[Calendar.MONTH]
        val sameDay = todayCal[Calendar.DAY_OF_MONTH] == inputCal[Calendar.DAY_OF_MONTH]

        return sameYear && sameMonth && sameDay
    }

    /**
     * Tests for yesterday relative to actualDate instead of the device clock.
     */
    fun isYesterday(actualDate: Long, nextDate: Long): Boolean {
        val todayCal = Calendar.getInstance()
        todayCal.timeInMillis = actualDate
        val inputCal = Calendar.getInstance()
        inputCal.timeInMillis = nextDate
        todayCal.add(Calendar.DAY_OF_MONTH, -1)

        val sameYear = todayCal[Calendar.YEAR] == inputCal[Calendar.YEAR]
        val sameMonth = todayCal[Calendar.MONTH] == inputCal[Calendar.MONTH]
        val sameDay = todayCal[Calendar.DAY_OF_MONTH] == inputCal[Calendar.DAY_OF_MONTH]

        return sameYear && sameMonth && sameDay
    }

    /**
     * If today is the 1st of a month, yesterday is the previous month's last day; an input on the
     * 10th of that month ties on year and month, and 28 or more ≥ 10 gives true. Today and any
     * future date give false.
     */
    fun isEarlier(date: Long): Boolean {
        val todayCal = Calendar.getInstance()
        val inputCal = Calendar.getInstance()
        inputCal.timeInMillis = date
        todayCal.add(Calendar.DAY_OF_MONTH, -1)

        // Compares year, then month, then day: true when the date is yesterday or before
        if (todayCal[Calendar.YEAR] != inputCal[Calendar.YEAR]) {
            return todayCal[Calendar.YEAR] > inputCal[Calendar.YEAR]
        }
        if (todayCal[Calendar.MONTH] != inputCal[Calendar.MONTH]) {
            return todayCal[Calendar.MONTH] > inputCal[Calendar.MONTH]
        }
        return todayCal[Calendar.DAY_OF_MONTH] >= inputCal[Calendar.DAY_OF_MONTH]
    }

    /**
     * Returns a three-way code: 0 for today, 1 for yesterday or before, and 2 for any later day.
     */
    fun isTodayOrEarlier(date: Long): Int {
        return if (isToday(date)) {
            0
        } else if (isEarlier(date)) {
            1
        } else {
            2
        }
    }

    /**
     * Both bounds are exclusive, so a time exactly 24 hours from departure returns false.
     */
    fun canCheckFlightStatus(departureDate: Date): Boolean {
        // Only within 24h before or after the departure date
        val today = Date()
        val maxToday = departureDate.addMinutes(24 * 60)
        val minToday = departureDate.addMinutes(-(24 * 60))
        return minToday.before(today) && maxToday.after(today)
    }

    /**
     * Shifts date by the device's UTC offset minus remoteTz's offset, both taken now rather than
     * at date. With the device at UTC+1 (3600 s) and the remote zone at UTC−5 (−18000 s), the
     * difference is 21600 s, so 6 hours are subtracted.
     */
    fun getUTCDate(date: Date, remoteTz: TimeZone): Date {
        val today = Date()

        val currentTz = TimeZone.getDefault()

        val currentOffset = (currentTz.getOffset(today.time) / 1000).toDouble()

        val remoteOffset = (remoteTz.getOffset(today.time) / 1000).toDouble()

        // Logs both offsets with their zone display names, and then the result, under the tag
        // R_TZ.
        Log.d(
            "R_TZ",
            "currentOffset: $currentOffset/${currentTz.displayName}, remoteOffset: $remoteOffset/${remoteTz.displayName}"
        )

        val result = date.time - ((currentOffset - remoteOffset) * 1000)

        val finalDate = Date(result.toLong())

        Log.d("R_TZ", "finalDate: $finalDate")

        return finalDate
    }
}
