/*
 * Backs the travel editor screen. It forwards create and update requests to the two use cases
 * together with the current trip id from UserHelper, and turns raw values into the text labels the
 * layout reads through data binding. Each label setter overwrites its LiveData, so the screen can
 * call them again while the user edits and the last call is shown. The reminder and privacy logic
 * matches the flight view model, except that unknown privacy codes fall back to the group label.
 * Dates are formatted here in the device's default time zone.
 */
package com.belrizo.belrizo.ui.newactivity.newtravel.viewmodel

import android.os.Build

import androidx.lifecycle.MutableLiveData

import com.belrizo.domain.entities.TravelTrip
import com.belrizo.domain.usecases.CreateTravelParams
import com.belrizo.domain.usecases.CreateTravelTripUseCase
import com.belrizo.domain.usecases.UpdateTravelParams
import com.belrizo.domain.usecases.UpdateTravelTripUseCase
import com.belrizo.belrizo.R
import com.belrizo.belrizo.base.BaseViewModel
import com.belrizo.belrizo.extension.getPlural
import com.belrizo.belrizo.extension.getString
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.ItineraryPrivacy
import com.belrizo.belrizo.model.ItineraryReminder

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class NewTravelViewModel(private val updateTravelTripUseCase: UpdateTravelTripUseCase,
                         private val createTravelTripUseCase: CreateTravelTripUseCase) : BaseViewModel() {

    val labelReminder = MutableLiveData<String>()
    val labelPrivacy = MutableLiveData<String>()

    val labelPin = MutableLiveData<String>()
    val labelPinDestin = MutableLiveData<String>()
    val labelOriginDate = MutableLiveData<String>()
    val labelDestinDate = MutableLiveData<String>()

    fun updateTravelFirebase(activityId: String, travelTrip: TravelTrip) {
        // UserHelper.tripId is read when the call is made, so the trip id current at save time is
        // used as the parent; activityId is the travel's own id.
        val updateTravelUseCaseParams = UpdateTravelParams(UserHelper.tripId, activityId, travelTrip)
        updateTravelTripUseCase.invoke(updateTravelUseCaseParams)
    }

    fun createTravelFirebase(travelTrip: TravelTrip) {
        val createTravelParams = CreateTravelParams(UserHelper.tripId, travelTrip)
        createTravelTripUseCase.invoke(createTravelParams)
    }

    fun setPinText(pinSet: Boolean) {
        if (pinSet) {
            labelPin.value = getString(R.string.edit_pin)
        } else {
            labelPin.value = getString(R.string.set_pin)
        }
    }

    /**
     * Same mapping as setPinText but for the destination label, so the origin and destination
     * buttons can show different texts.
     */
    fun setPinTextDestin(pinSet: Boolean) {
        if (pinSet) {
            labelPinDestin.value = getString(R.string.edit_pin)
        } else {
            labelPinDestin.value = getString(R.string.set_pin)
        }
    }

    fun setInvited(privacy: Long) {

        // Any privacy code outside the three known types is labelled as group.
        val str = when (privacy) {
            ItineraryPrivacy.public_.type -> getString(R.string.label_public)
            ItineraryPrivacy.group.type -> getString(R.string.group)
            ItineraryPrivacy.private_.type -> getString(R.string.label_private)
            else -> getString(R.string.group)
        }

        labelPrivacy.value = str
    }

    fun setReminder(reminder: Long) {

        val str: String

        // The reminder is treated as minutes. The day cases divide by 60 and then 24 (1440 gives
        // 1), the hour cases divide by 60 (120 gives 2), and any other value except never is shown
        // as a raw minute count; integer division drops any remainder.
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

    fun setDefaultDate(date: Date, isOrigin: Boolean) {

        var dateString: String

        // Used only below Android N. From N on, a locale medium date and a short time are joined
        // with a comma.
        val simpleDateFormat = SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.getDefault())
        val locale = Locale.getDefault()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            // Create our date time formats first
            val dateFormat =
                DateFormat.getDateInstance(DateFormat.MEDIUM, locale)
            val timeFormat =
                DateFormat.getTimeInstance(DateFormat.SHORT, locale)

            // These formatters use the device default zone, unlike the activity's pickers, which
            // format their results in GMT; the activity passes dates it has already shifted by the
            // location offset.
            dateString = "${dateFormat.format(date)}, ${timeFormat.format(date)}"

        } else {
            dateString = simpleDateFormat.format(date)
        }

        // isOrigin picks which of the two date labels is updated; the other keeps its previous
        // text.
        if (isOrigin) {
            labelOriginDate.value = dateString
        } else {
            labelDestinDate.value = dateString
        }

    }


}
