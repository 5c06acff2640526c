/*
 * Wraps a Firestore GeoPoint and Timestamp as one location sample. It converts the sample to an
 * Android Location, and it builds samples from a Firestore map or from an AttenderLocationTrip.
 * The default is (0, 0) at epoch zero.
 */
package com.belrizo.belrizo.model

import android.location.Location
import com.google.firebase.Timestamp
import com.google.firebase.firestore.GeoPoint
import com.belrizo.domain.entities.AttenderLocationTrip

data class StandardLocation(val location: GeoPoint = GeoPoint(0.0, 0.0), val timestamp: Timestamp = Timestamp(0,0)) {

    /**
     * Only latitude and longitude are copied, and the timestamp is not carried over.
     */
    fun toLocation(): Location {
        val newLocation = Location("")
        newLocation.latitude = location.latitude
        newLocation.longitude = location.longitude
        return newLocation
    }

    companion object {
        /**
         * The casts are unchecked, so this throws if either key is missing or holds another type.
         */
        fun fromMap(map: HashMap<*, *>): StandardLocation {
            val geo = map["location"] as GeoPoint
            val timi = map["timestamp"] as com.google.firebase.Timestamp

            return StandardLocation(geo, timi)
        }

        fun fromAttenderLocation(attenderLocationTrip: AttenderLocationTrip): StandardLocation {
            return StandardLocation(attenderLocationTrip.location, attenderLocationTrip.timestamp)
        }

    }
}
