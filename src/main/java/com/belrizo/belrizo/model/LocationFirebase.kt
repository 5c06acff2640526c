package com.belrizo.belrizo.model

import android.location.Location
import com.google.firebase.firestore.GeoPoint

class LocationFirebase {
    var lat = 0.0
    var long = 0.0
    var timestamp = 0.0

    /**
     * Get the location as a GeoPoint instance.
     *
     * @return the location as a [GeoPoint] instance.
     */
    fun toGeoPoint(): GeoPoint {
        // GeoPoint rejects latitude outside -90..90 and longitude outside -180..180.
        return GeoPoint(lat, long)
    }

    /**
     * Get the location as a [Location] instance.
     *
     * @return the location as a [Location] instance.
     */
    fun toLocation(): Location {
        // Only latitude and longitude are copied. timestamp is dropped.
        val location = Location("")
        location.latitude = lat
        location.longitude = long
        return location
    }
}
