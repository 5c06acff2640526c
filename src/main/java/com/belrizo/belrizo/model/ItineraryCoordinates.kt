/*
 * ItineraryCoordinates holds a latitude and longitude pair and converts it to and from a Firestore
 * GeoPoint, an Android Location and a map keyed "lat" and "long". Missing coordinates default to
 * 0.0.
 */
package com.belrizo.belrizo.model

import android.location.Location
import com.google.firebase.firestore.GeoPoint

class ItineraryCoordinates {

    constructor(coordinate: GeoPoint) {
        this.latitude = coordinate.latitude
        this.longitude = coordinate.longitude
    }

    constructor() {
        this.latitude = 0.0
        this.longitude = 0.0
    }

    /**
     * Only Double values are accepted. A number stored as Long or Int falls back to 0.0, just like
     * a missing key.
     */
    constructor(data: Map<String, Any?>) {
        this.latitude = (data["lat"] as? Double) ?: 0.0
        this.longitude = (data["long"] as? Double) ?: 0.0
    }

    fun toGeo(): GeoPoint {
        return GeoPoint(this.latitude, this.longitude)
    }

    /**
     * The Location gets an empty provider name and only its coordinates are set.
     */
    fun toLocation(): Location {
        return Location("").apply {
            this.latitude = this@ItineraryCoordinates.latitude
            this.longitude = this@ItineraryCoordinates.longitude
        }
    }

    var latitude: Double
    var longitude: Double

    fun serialize(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        map["lat"] = this.latitude
        map["long"] = this.longitude

        return map
    }

    companion object {
        /**
         * These match the keys used by the map constructor and serialize.
         */
        const val Latitude: String = "lat"
        const val Longitude: String = "long"
    }
}
