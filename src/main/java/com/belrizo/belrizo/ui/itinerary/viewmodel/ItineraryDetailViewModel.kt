/*
 * Backs the itinerary detail screen. It exposes the result of the activity-change observer use
 * case and fills reminder and location label LiveData. It also decides from the user's location
 * whether check-in is allowed, and builds click listeners that open the attenders, check-ins and
 * feedback screens for an activity. The trip id sent to the observer is read from UserHelper when
 * startActivityObserver runs.
 */
package com.belrizo.belrizo.ui.itinerary.viewmodel

import android.content.Context
import android.location.Location
import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.belrizo.domain.common.LocationFirebaseDom
import com.belrizo.domain.entities.ActivityTrip
import com.belrizo.domain.entities.EventTrip
import com.belrizo.domain.entities.TravelTrip
import com.belrizo.domain.usecases.ActivityObserverChangeUseCase
import com.belrizo.domain.usecases.ActivityObserverParams
import com.belrizo.domain.usecases.base.Either
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.belrizo.R
import com.belrizo.belrizo.base.BaseViewModel
import com.belrizo.belrizo.extension.getPlural
import com.belrizo.belrizo.extension.getString
import com.belrizo.belrizo.extension.goIntent
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.ui.itinerary.view.ACTIVITY_FOR_CHECK_IN
import com.belrizo.belrizo.ui.itinerary.view.ACTIVITY_ID_EXTRA
import com.belrizo.belrizo.ui.itinerary.view.ViewAllAttendersActivity
import com.belrizo.belrizo.ui.itinerary.view.ViewAllFeedbackActivity

class ItineraryDetailViewModel(private val observerChangeUseCase: ActivityObserverChangeUseCase) :
    BaseViewModel() {

    /**
     * Exposed straight from the use case, so it emits whatever that use case posts after
     * startActivityObserver runs.
     */
    val getActivityObserverResult: LiveData<out Either<Failure, ActivityTrip>> = observerChangeUseCase.result

    fun startActivityObserver(context: Context) {
        observerChangeUseCase(ActivityObserverParams(UserHelper.tripId, context))
    }

    val labelReminder = MutableLiveData<String>()
    val labelLocation = MutableLiveData<String>()
    val labelOrigin = MutableLiveData<String>()
    val labelLocationShort = MutableLiveData<String>()

    fun setReminder(activityTrip: ActivityTrip) {
        // Example: alarm set with reminder 15 gives the at-time text, a newline, then the minute
        // plural for 15. Alarm off with reminder 0 gives the no-reminder text. A fractional
        // reminder is truncated by toInt.
        val reminder = when {
            activityTrip.alarm && activityTrip.reminder > 0 -> "${getString(R.string.at_time_event)}\n${
                getPlural(
                    R.plurals.pluralsMinute, activityTrip.reminder.toInt()
                )
            }"
            activityTrip.alarm -> getString(R.string.at_time_event)
            activityTrip.reminder > 0 -> getPlural(R.plurals.pluralsMinute, activityTrip.reminder.toInt())
            else -> getString(R.string.no_reminder)
        }
        labelReminder.value = reminder

    }

    fun setLocation(location: String) {
        labelLocation.value = location
    }

    fun setOriginLocation(location: String) {
        labelOrigin.value = location
    }

    fun setShortLocation(location: String) {
        labelLocationShort.value = location
    }

    /**
     * Only a non-zero distance up to 30 metres passes, or any non-zero distance when force is set.
     * A failed computation (-1) therefore passes only when forced.
     */
    fun isMinimalDistanceForCheckIn(
        force: Boolean = false,
        meLocation: LocationFirebaseDom,
        activityTrip: ActivityTrip
    ): Boolean {
        // Example: 12.5 m passes, while 45 m passes only when force is true.
        val distance = distanceFromTwoPoint(meLocation, activityTrip)
        return when {
            // This is checked before force, so a zero distance is rejected even when forced.
            distance == 0.0f -> false
            force || distance in 0f..30f -> true
            else -> false
        }
    }

    // Distance in metres; -1 when it cannot be computed
    fun distanceFromTwoPoint(meLocation: LocationFirebaseDom, activityTrip: ActivityTrip): Float {
        // Events are measured to their venue and travel items to their departure point. Any other
        // type gets a new Location whose coordinates were never set.
        val endPoint = when (activityTrip) {
            is EventTrip -> activityTrip.location.coordinates.toLocation()
            is TravelTrip -> activityTrip.departure.coordinates.toLocation()
            else -> Location("")
        }
        // Any exception from converting or measuring becomes -1, which isMinimalDistanceForCheckIn
        // treats as out of range unless forced.
        return try {
            meLocation.toLocation().distanceTo(endPoint)
        } catch (e: Exception) {
            -1.0f
        }
    }

    fun onViewAllClick(activityTrip: ActivityTrip) = View.OnClickListener { view ->
        val bundle = Bundle().apply {
            putString(ACTIVITY_ID_EXTRA, activityTrip.id)
            putBoolean(ACTIVITY_FOR_CHECK_IN, false)
        }
        view.context.goIntent(ViewAllAttendersActivity::class.java, bundle)
    }

    /**
     * Matches onViewAllClick except that the flag is true, so the attenders screen opens in
     * check-in mode.
     */
    fun OnViewAllCheckIn(activityTrip: ActivityTrip) = View.OnClickListener { view ->
        val bundle = Bundle().apply {
            putString(ACTIVITY_ID_EXTRA, activityTrip.id)
            putBoolean(ACTIVITY_FOR_CHECK_IN, true)
        }
        view.context.goIntent(ViewAllAttendersActivity::class.java, bundle)
    }

    /**
     * The id is stored under a literal key that must match the key ViewAllFeedbackActivity reads.
     */
    fun onViewAllFeedbackClick(activityTrip: ActivityTrip) = View.OnClickListener { view ->
        view.context.goIntent(
            ViewAllFeedbackActivity::class.java, Bundle().apply { putString("activity_id_extra", activityTrip.id) }
        )
    }
}
