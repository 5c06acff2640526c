/*
 * Turns raw event form values into display text held in MutableLiveData labels that a screen can
 * observe, and passes create and update requests for an EventTrip to the injected use cases. Each
 * setter maps one value (pin state, privacy code, reminder minutes, a date, or duration minutes)
 * to a string and writes it straight to one label, so the last call that touches a label decides
 * what it shows. Both save methods read the current trip id from UserHelper at call time. Because
 * the setters assign value directly, they must run on the main thread.
 */
package com.belrizo.belrizo.ui.newactivity.newevent.viewmodel

import android.annotation.SuppressLint
import android.os.Build
import androidx.lifecycle.MutableLiveData
import com.belrizo.domain.entities.EventTrip
import com.belrizo.domain.usecases.CreateEventParams
import com.belrizo.domain.usecases.CreateEventTripUseCase
import com.belrizo.domain.usecases.UpdateEventParams
import com.belrizo.domain.usecases.UpdateEventTripUseCase
import com.belrizo.belrizo.R
import com.belrizo.belrizo.base.BaseViewModel
import com.belrizo.belrizo.extension.getPlural
import com.belrizo.belrizo.extension.getString
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.ItineraryPrivacy
import com.belrizo.belrizo.model.ItineraryReminder
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class NewEventViewModel(
    private val updateEventTripUseCase: UpdateEventTripUseCase,
    private val createEventTripUseCase: CreateEventTripUseCase
) : BaseViewModel() {

    val labelReminder = MutableLiveData<String>()
    val labelDate = MutableLiveData<String>()
    val labelDuration = MutableLiveData<String>()
    val labelPrivacy = MutableLiveData<String>()
    val labelPin = MutableLiveData<String>()

    /**
     * Chooses between the edit and set wording. setPinTextCity writes to the same label and
     * replaces this text.
     */
    fun setPinText(pinSet: Boolean) {
        if (pinSet) {
            labelPin.value = getString(R.string.edit_pin)
        } else {
            labelPin.value = getString(R.string.set_pin)
        }
    }

    fun setPinTextCity(cityName : String) {
        labelPin.value = cityName
    }

    /**
     * Wraps the trip id, the existing activity id and the edited event in UpdateEventParams.
     * Whatever the use case returns is not kept here.
     */
    fun updateEventFirebase(activityId: String, eventTrip: EventTrip) {
        updateEventTripUseCase(
            UpdateEventParams(UserHelper.getTripId(), activityId, eventTrip)
        )
    }

    fun createEventFirebase(eventTrip: EventTrip) {
        createEventTripUseCase(
            CreateEventParams(UserHelper.getTripId(), eventTrip)
        )
    }

    /**
     * Maps a privacy code to its label. Any code not listed falls back to the group label, the
     * same text as the group case.
     */
    fun setInvited(privacy: Long) {
        when (privacy) {
            ItineraryPrivacy.public.type -> {
                labelPrivacy.value = getString(R.string.label_public)
            }
            ItineraryPrivacy.group.type -> {
                labelPrivacy.value = getString(R.string.group)
            }
            ItineraryPrivacy.private.type -> {
                labelPrivacy.value = getString(R.string.label_private)
            }
            else -> {
                labelPrivacy.value = getString(R.string.group)
            }
        }
    }

    /**
     * Treats the value as minutes. The hour choices pass value / 60 and the day choices pass value
     * / 60 / 24 as the plural count, both with integer division. Any other value except never is
     * shown as a plain minute count.
     */
    fun setReminder(reminder: Long) {
        when (reminder) {
            ItineraryReminder.one_hour.type, ItineraryReminder.two_hour.type, ItineraryReminder.five_hour.type -> {
                labelReminder.value =
                    getPlural(R.plurals.pluralsReminderHours, reminder.toInt() / 60)
            }
            ItineraryReminder.one_day.type, ItineraryReminder.two_days.type -> {
                labelReminder.value =
                    getPlural(R.plurals.pluralsReminderDays, reminder.toInt() / 60 / 24)
            }
            ItineraryReminder.never.type -> {
                labelReminder.value = getString(R.string.no_reminder)
            }
            else -> {
                labelReminder.value =
                    getPlural(R.plurals.pluralsReminderMinutes, reminder.toInt())
            }
        }
    }

    /**
     * Formats with a pattern supplied by the caller, in the device's default locale. The Calendar
     * only turns the millisecond value into a Date.
     */
    @SuppressLint("SimpleDateFormat")
    fun setDefaultDate(millis: Long, dateFormat: String) {
        val formatter = SimpleDateFormat(dateFormat)
        val calendar: Calendar = Calendar.getInstance()
        calendar.timeInMillis = millis
        labelDate.value = formatter.format(calendar.time)
    }

    /**
     * On API 24 and later, the text follows the locale's medium date style, with a short time
     * added after a comma unless isAllDay is set. Older versions use fixed month/day/year patterns
     * with a 12-hour clock.
     */
    @SuppressLint("SimpleDateFormat")
    fun setDefaultDate(date: Date, isAllDay: Boolean) {
        val formatter = SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.getDefault())
        val formatterAllDay = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())

        val locale = Locale.getDefault()

        val dateStart = if (isAllDay) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                DateFormat.getDateInstance(DateFormat.MEDIUM, locale)
                    .format(date)
            } else {
                formatterAllDay.format(date)
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                DateFormat.getDateInstance(DateFormat.MEDIUM, locale)
                    .format(date) + ", " +
                        DateFormat.getTimeInstance(DateFormat.SHORT, locale)
                            .format(date)
            } else {
                formatter.format(date)
            }
        }

        labelDate.value = dateStart
    }

    /**
     * Uses the same timed format as setDefaultDate, but writes to labelDuration and replaces any
     * duration text there.
     */
    @SuppressLint("SimpleDateFormat")
    fun setCheckOutDate(date: Date) {
        val formatter = SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.getDefault())

        val locale = Locale.getDefault()

        val dateStart = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            DateFormat.getDateInstance(DateFormat.MEDIUM, locale)
                .format(date) + ", " +
                    DateFormat.getTimeInstance(DateFormat.SHORT, locale)
                        .format(date)
        } else {
            formatter.format(date)
        }

        labelDuration.value = dateStart
    }

    /**
     * Zero clears the label. Otherwise, whole hours are shown padded to two digits and any
     * remaining minutes are dropped, so 90 gives 01:00 Hrs and 600 gives 10:00 Hrs.
     */
    fun setDefaultDuration(duration: Int) {
        if (duration == 0) {
            labelDuration.value = ""
        } else {
            val time: Int = duration / 60
            if (time >= 10) {
                labelDuration.value = "$time:00 Hrs"
            } else {
                labelDuration.value = "${"0"}$time:00 Hrs"
            }
        }
    }

}
