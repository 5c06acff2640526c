/*
 * Holds a latitude/longitude pair with a timestamp and converts the pair to an Android Location or
 * a Firestore GeoPoint.
 */
package com.belrizo.domain.common

import android.location.Location
import com.google.firebase.firestore.GeoPoint

class LocationFirebaseDom {
    var lat: Double = 0.0
    var long: Double = 0.0
    var timestamp: Double = 0.0

    fun toLocation(): Location {
        // Uses an empty provider name.
        return Location("").apply {
            latitude = this@LocationFirebaseDom.lat
            longitude = this@LocationFirebaseDom.long
        }
    }
    fun toGeoPoint(): GeoPoint {
        return GeoPoint(this.lat, this.long)
    }
}
