/*
 * Produces the display strings for the new-flight screen. Each setter maps a raw value (pin flag,
 * privacy code, reminder value or a preformatted date) to a label and assigns it to its own
 * MutableLiveData for the UI to observe. Setters assign .value directly, so they must run on the
 * main thread. They keep no other state, so they can be called in any order and repeatedly, and
 * the last call per label wins.
 */
package com.belrizo.belrizo.ui.newactivity.newflight.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.belrizo.belrizo.R
import com.belrizo.belrizo.extension.getPlural
import com.belrizo.belrizo.extension.getString
import com.belrizo.belrizo.model.ItineraryPrivacy
import com.belrizo.belrizo.model.ItineraryReminder

class NewFlightViewModel(application: Application) : AndroidViewModel(application) {

    val labelReminder = MutableLiveData<String>()
    val labelDate = MutableLiveData<String>()
    val labelPrivacy = MutableLiveData<String>()
    val labelPin = MutableLiveData<String>()

    fun setPinText(pinSet: Boolean) {
        if (pinSet) {
            labelPin.value = getString(R.string.edit_pin)
        } else {
            labelPin.value = getString(R.string.set_pin)
        }
    }

    fun setInvited(privacy: Long) {

        // Privacy codes outside the three known types get a fixed English text instead of a string
        // resource.
        val str = when (privacy) {
            ItineraryPrivacy.public_.type -> getString(R.string.label_public)
            ItineraryPrivacy.group.type -> getString(R.string.group)
            ItineraryPrivacy.private_.type -> getString(R.string.label_private)
            else -> "No privacy set"
        }

        labelPrivacy.value = str
    }

    fun setReminder(reminder: Long) {

        val str: String

        // The reminder is treated as minutes. The day cases divide by 60 and then 24 (2880 gives
        // 2), the hour cases divide by 60 (120 gives 2), and any other value except never is shown
        // as a raw minute count. Integer division drops any remainder.
        if (reminder == ItineraryReminder.one_day.type ||
            reminder == ItineraryReminder.two_days.type) {

            str = getPlural(R.plurals.pluralsReminderDays, reminder.toInt() / 60 / 24)

        } else if (reminder == ItineraryReminder.one_hour.type ||
            reminder == ItineraryReminder.two_hour.type) {

            val minutes = reminder.toInt() / 60
            str = getPlural(R.plurals.pluralsReminderHours, minutes)

        } else if (reminder == ItineraryReminder.never.type) {

            str = getString(R.string.no_reminder)

        } else {

            val minutes = reminder.toInt()
            str = getPlural(R.plurals.pluralsReminderMinutes , minutes)
        }

        labelReminder.value = str
    }

    fun setDate(date: String) {
        labelDate.value = date
    }

}
