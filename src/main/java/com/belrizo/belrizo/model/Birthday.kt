/*
 * Builds an itinerary entry for a user's birthday: the second constructor parses a yyyy-MM-dd date
 * of birth and places a fifteen-minute entry on that month and day in the current year.
 */
package com.belrizo.belrizo.model

import com.belrizo.domain.entities.ActivityTrip
import com.belrizo.belrizo.extension.addMinutes
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class Birthday : ActivityTrip {
    var userId: String = ""
    var dob: Date = Date()
    var hideBirthday = false

    constructor()

    constructor(userID: String, dateOfBirthday: String, hide_birthday: Boolean) {
        this.userId = userID
        this.hideBirthday = hide_birthday

        // SimpleDateFormat is lenient by default, so an out-of-range month or day rolls over into
        // a later date rather than failing.
        val df = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        try {
            // A null parse result ends construction early, leaving the start, sorted and end dates
            // untouched. A ParseException dates the entry at the epoch, outside every trip, so the
            // itinerary leaves it out.
            val parsed = df.parse(dateOfBirthday) ?: return
            dob = parsed
        } catch (e: ParseException) {
            e.printStackTrace()
            sortedDate = Date(0)
            return
        }

        val calendarBirthDate = Calendar.getInstance()
        calendarBirthDate.time = dob

        val calendarNow = Calendar.getInstance()
        calendarNow.time = Date()

        // The year comes from now and the month and day from the birth date, while the hour and
        // minute keep the current time of day. Leniency rolls a 29 February birthday to 1 March in
        // a non-leap year.
        val calendarBirthdayDate = Calendar.getInstance()
        calendarBirthdayDate.set(
            calendarNow[Calendar.YEAR],
            calendarBirthDate[Calendar.MONTH],
            calendarBirthDate[Calendar.DAY_OF_MONTH]
        )

        startDate = calendarBirthdayDate.time
        sortedDate = calendarBirthdayDate.time
        endDate = (startDate.addMinutes(15))
    }

    fun serialize(toFirebase: Boolean): HashMap<String, Any> {
        val list = HashMap<String, Any>()

        return list
    }
}
