package com.belrizo.belrizo.model

import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.GeoPoint
import com.belrizo.belrizo.extension.addMinutes
import com.belrizo.belrizo.extension.withTimeZone
import java.util.Date

/**
 * Itinerary entry with a location, hotel flag and duration, whose start and end are derived from
 * the location's date.
 */
class Event: Itinerary {

    var location: ItineraryLocation = ItineraryLocation()
    var isHotel: Boolean = false
    var duration: Long = 0

    constructor() : super()

    constructor(documentId: String, snapshot: Map<String, Any>) : super(documentId, snapshot) {
        isHotel = snapshot["hotel"] as? Boolean ?: false
        // Only a Long is accepted; any other type gives 0, which later means a 60 default.
        duration = snapshot["duration"] as? Long ?: 0
        var locationSnapshot = snapshot["location"]
        // A map is parsed by ItineraryLocation; otherwise the name, date and coordinates come from
        // the flat keys location, time and coordinates.
        when(locationSnapshot){
            is Map<*, *> -> {
                this.location.parse(locationSnapshot as Map<String, Any?>)
            }
            else -> {
                this.location.name = snapshot["location"] as? String
                // A missing or unreadable time falls back to the current moment.
                this.location.date = dateCaster(snapshot["time"]) ?: Date()
                (snapshot["coordinates"] as? GeoPoint)?.let {
                    this.location.coordinates = ItineraryCoordinates(it)
                }
            }
        }

        // A zero duration uses 60, so a 10:00 date gives an end of 11:00 if addMinutes adds
        // minutes; a negative duration is passed on unchanged.
        this.endDate = location.date.withTimeZone(timeZone).addMinutes(if(duration != 0L) duration else 60)
        this.startDate = location.date.withTimeZone(timeZone)
    }

    /**
     * Starts from the superclass map and adds location, duration and hotel, replacing any keys of
     * the same name.
     */
    override fun serialize(toFirebase: Boolean): Map<String, Any?> {
        val map = super.serialize(toFirebase).toMutableMap()
        map["location"] = location.serialize(toFirebase)
        // A positive value is written, zero sends FieldValue.delete() to remove the field from the
        // document, and a negative value leaves the key out of the map.
        if (duration.toInt() > 0) {
            map["duration"] = duration
        } else if (duration.toInt() == 0) {
            map["duration"] = FieldValue.delete()
        }
        map["hotel"] = isHotel
        return map
    }


}
