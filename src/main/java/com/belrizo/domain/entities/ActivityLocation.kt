/*
 * Represents a named place with an address, date, time zone and coordinates, built from a stored
 * map and written back in one of two map shapes; the map constructor reads both shapes that
 * serialize produces.
 */
package com.belrizo.domain.entities

import com.google.firebase.Timestamp
import com.google.firebase.firestore.GeoPoint
import java.util.Date
import java.util.TimeZone

class ActivityLocation : Cloneable {
    var name: String = ""
    var address: String = ""
    var coordinates: ActivityCoordinates = ActivityCoordinates()
    var wikiCode: String = ""
    var date: Date = Date()
    var timeZone: TimeZone = TimeZone.getTimeZone("GMT")

    constructor()

    @Suppress("UNCHECKED_CAST")
    constructor(map: Map<String,Any?>) {
        // A missing or unrecognized date falls back to now; unlike toDateBelriZo, Double is not
        // accepted.
        this.date = dateCaster(map["date"]) ?: Date()
        // name, address and wiki_code must be present as strings, otherwise the cast throws.
        name = map["name"] as String
        address = map["address"] as String
        wikiCode = map["wiki_code"] as String
        // An unrecognized zone ID gives GMT.
        timeZone = TimeZone.getTimeZone(map["time_zone"] as? String)
        // Any other coordinates value, or none, keeps the default 0.0, 0.0.
        when (val coordinates = map["coordinates"]) {
            is GeoPoint -> { this.coordinates = ActivityCoordinates(coordinates.latitude, coordinates.longitude) }
            is Map<*, *> -> { this.coordinates = ActivityCoordinates(coordinates as Map<String, Any?>) }
        }
    }
    fun serialize(serializeCoordinates: Boolean): Map<String, Any?> {
        val map = mutableMapOf<String, Any?>()
        map["name"] = name
        map["wiki_code"] = wikiCode
        map["address"] = address
        map["time_zone"] = timeZone.id
        // true writes plain values (epoch milliseconds and a lat/long map); false writes a Date
        // and a GeoPoint.
        if (serializeCoordinates){
            map["date"] = date.time
            map["coordinates"] = coordinates.serialize()
        } else {
            map["date"] = date
            map["coordinates"] = coordinates.toGeo()
        }
        return map
    }
    
    private fun dateCaster(o: Any?): Date? {
        return when (o) {
            is Date -> o
            is Timestamp -> o.toDate()
            is Long -> Date(o)
            else -> null
        }
    }

    /**
     * The copy shares the same coordinates, date and timeZone objects with the original.
     */
    public override fun clone(): Any {
        return super.clone()
    }
}
