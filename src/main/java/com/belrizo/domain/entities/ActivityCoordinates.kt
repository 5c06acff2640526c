/*
 * Holds a latitude/longitude pair that round-trips through a map with keys lat and long and
 * converts to a GeoPoint or a Location.
 */
package com.belrizo.domain.entities

import android.location.Location
import com.google.firebase.firestore.GeoPoint

const val EMPTY_DOUBLE = 0.0

class ActivityCoordinates: Cloneable {
    var latitude: Double = EMPTY_DOUBLE
    var longitude: Double = EMPTY_DOUBLE

    constructor(latitude: Double = EMPTY_DOUBLE, longitude: Double = EMPTY_DOUBLE){
        this.latitude = latitude
        this.longitude = longitude
    }

    constructor(map: Map<String, Any?>) {
        // Only Double values are read; a missing key or a value of another type, such as a Long,
        // leaves 0.0.
        latitude = (map["lat"] as? Double) ?: EMPTY_DOUBLE
        longitude = (map["long"] as? Double) ?: EMPTY_DOUBLE
    }

    fun serialize() : Map<String, Any?> {
        val map = mutableMapOf<String, Any?>()
        map["lat"] = latitude
        map["long"] = longitude
        return map
    }

    fun toGeo() : GeoPoint {
        return GeoPoint(latitude, longitude)
    }

    fun toLocation() : Location {
        return Location("").apply {
            latitude = toGeo().latitude
            longitude = toGeo().longitude
        }
    }

    /**
     * Both fields are Double, so the shallow copy is independent of the original.
     */
    public override fun clone(): Any {
        return super.clone()
    }

}
