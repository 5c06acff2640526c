/*
 * Pairs a Firestore GeoPoint with a Firebase Timestamp read from a snapshot map, and converts the
 * point to an Android Location.
 */
package com.belrizo.data.model

import android.location.Location
import com.google.firebase.Timestamp
import com.google.firebase.firestore.GeoPoint

private const val ATTENDER_LOCATION_MAP = "location"

private const val ATTENDER_TIMESTAMP_MAP = "timestamp"

private const val EMPTY_VALUE = ""

data class AttenderLocationModel(val location: GeoPoint, val timestamp: Timestamp) {

    companion object {
        /**
         * Hard casts throw if either key is missing or holds another type.
         */
        fun fromMap(map: HashMap<String, Any>): AttenderLocationModel {

            val location = map[ATTENDER_LOCATION_MAP] as GeoPoint
            val timestamp = map[ATTENDER_TIMESTAMP_MAP] as Timestamp

            return AttenderLocationModel(location, timestamp)
        }
    }

    /**
     * Copies only latitude and longitude; the timestamp is not carried over.
     */
    fun toLocation(): Location {

        val location = Location(EMPTY_VALUE)
        location.latitude = this.location.latitude
        location.longitude = this.location.longitude

        return location
    }
}
