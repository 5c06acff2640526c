/*
 * Builds an event on top of ActivityModel, whose constructor runs first and supplies name and
 * timeZone. It reads the event fields, then takes location either from a nested map or from older
 * flat "location", "time" and "coordinates" fields. From the location date it derives sortedDate
 * in the activity zone, and startDate and endDate in a display zone chosen from remoteTz, the
 * location zone or the activity zone. These steps depend on order: location must be set before
 * displayTimeZone and the dates are computed. toMap adds the event fields over the map from
 * ActivityModel.
 */
package com.belrizo.data.model

import android.util.Log

import com.google.firebase.firestore.GeoPoint
import com.belrizo.data.extension.tryCast
import com.belrizo.data.model.base.ActivityModel
import com.belrizo.data.model.base.FromFirebaseOfflineModelFactory
import com.belrizo.domain.common.addMinutes
import com.belrizo.domain.common.toDateBelriZo
import com.belrizo.domain.common.withTimeZone

import java.util.TimeZone

class EventModel : ActivityModel {

    var isHotel: Boolean? = null
    var location: ActivityLocationModel? = null
    var duration: Long? = null
    var allDay: Boolean? = null
    var remoteTz: TimeZone? = null
    var meetingUrl: String? = null

    constructor()

    constructor(activityId: String, snapshot: Map<String, Any?>) : super(activityId, snapshot) {
        isHotel = snapshot[IS_HOTEL_MAP].tryCast()
        duration = snapshot[DURATION_MAP].tryCast()
        allDay = snapshot[ALL_DAY_MAP].tryCast<Boolean>()
        val timezoneTemp = snapshot[REMOTE_TZ].tryCast<String>()
        // An unrecognised zone ID makes TimeZone.getTimeZone return GMT, so any non-null string
        // yields some zone.
        remoteTz = if (timezoneTemp == null) {
            null
        } else {
            TimeZone.getTimeZone(timezoneTemp)
        }
        meetingUrl = snapshot[MEETING_URL].tryCast<String>()
        val locationTemp = snapshot[LOCATION_MAP]
        // Only a nested map takes the new path; a string, null or missing value uses the flat
        // fields.
        if (locationTemp is Map<*, *>) {
            location = ActivityLocationModel.fromMap(locationTemp.tryCast())
        } else {
            // Older format: location name, time and coordinates stored directly on the event
            location = ActivityLocationModel()
            location?.name = locationTemp.tryCast()
            location?.date = snapshot["time"].toDateBelriZo()
            // In this branch coordinates are set only when they hold a GeoPoint. An empty
            // snapshot reaches this branch too.
            (snapshot[COORDINATES_MAP] as? GeoPoint)?.let {
                location?.coordinates =
                    ActivityCoordinatesModel.fromGeoPoint(it)
            }
        }
        // With a remote zone the dates are shown in the device's default zone; otherwise the
        // location's zone is used, then the activity's own timeZone.
        displayTimeZone = if (remoteTz !== null) TimeZone.getDefault() else {
            location?.timeZone ?: timeZone
        }
        Log.d("TIMEZONE_EVENT", "$name - ${this.timeZone?.id}")
        // sortedDate uses timeZone while startDate uses displayTimeZone, so the two can differ
        // when remoteTz is set or the location has its own zone.
        sortedDate = location?.date?.withTimeZone(timeZone)
        // A zero duration falls back to 60 minutes
        val durationTemp = if (duration == 0L) 60L else duration
        startDate = location?.date?.withTimeZone(displayTimeZone)
        endDate = startDate?.addMinutes(durationTemp)
    }

    override fun toMap(toFirebase: Boolean): Map<String, Any?> {
        // Relies on the map from ActivityModel being mutable so event keys can be added in place.
        val map = super.toMap(toFirebase) as MutableMap<String, Any?>
        map[IS_HOTEL_MAP] = isHotel
        // The location is stored as the model object, not converted to a map.
        map[LOCATION_MAP] = location
        map[DURATION_MAP] = duration
        map[ALL_DAY_MAP] = allDay
        // A remote zone is written by its ID and the "time_zone" key is dropped, so the output
        // carries only one zone.
        remoteTz?.let {
            map[REMOTE_TZ] = it.id
            map.remove("time_zone")
        }
        // A null or empty meeting URL leaves the key out entirely.
        if (!meetingUrl.isNullOrEmpty()) {
            map[MEETING_URL] = meetingUrl
        }
        return map
    }

    companion object : FromFirebaseOfflineModelFactory<EventModel> {
        override fun fromFirebase(activityId: String, snapshot: Map<String, Any>?): EventModel {
            return EventModel(activityId, snapshot.orEmpty())
        }

        override fun fromOffline(activityId: String, snapshot: Map<String, Any>) {
        }
    }
}
