/*
 * Travel reads origin and destination from two layouts: nested maps under origin and destin, or
 * flat name, time and coordinate fields. It then sets the itinerary's start and end dates from
 * those endpoints, using its time zone.
 */
package com.belrizo.belrizo.model

import com.google.firebase.firestore.GeoPoint
import com.belrizo.belrizo.extension.withTimeZone
import java.util.Date

/** An itinerary item that goes from an origin to a destination. */
class Travel : Itinerary {

    val origin: ItineraryLocation = ItineraryLocation()
    val destin: ItineraryLocation = ItineraryLocation()

    /**
     * The nested and flat layouts are chosen separately for origin and for destin.
     */
    constructor(documentId: String, snapshot: Map<String, Any?>) : super(documentId, snapshot) {
        if (snapshot.get("origin") is Map<*, *>) {
            origin.parse(snapshot["origin"] as Map<String, Any?>)
        } else {
            // A non-string name leaves it null, and a missing departure_time falls back to now.
            origin.name = snapshot["origin"] as? String
            origin.date = dateCaster(snapshot["departure_time"]) ?: Date()
            // Coordinates are set only when a GeoPoint is stored, otherwise the default stays.
            if (snapshot["origin_coordinates"] is GeoPoint) {
                origin.coordinates = ItineraryCoordinates(snapshot["origin_coordinates"] as GeoPoint)
            }
        }

        if (snapshot.get("destin") is Map<*, *>) {
            destin.parse(snapshot["destin"] as Map<String, Any?>)
        } else {
            destin.name = snapshot["destin"] as? String
            destin.date = dateCaster(snapshot["arrival_time"]) ?: Date()
            if (snapshot["arrival_coordinates"] is GeoPoint) {
                destin.coordinates = ItineraryCoordinates(snapshot["arrival_coordinates"] as GeoPoint)
            }
        }

        // Keep the start and end dates in step with the origin and destination
        endDate = destin.date.withTimeZone(timeZone)
        // Example: an origin dated 09:00 becomes startDate, converted with timeZone.
        startDate = origin.date.withTimeZone(timeZone)
    }

    constructor() : super() {}

    override fun serialize(toFirebase: Boolean): Map<String, Any?> {
        // origin and destin are always written as nested maps, so a travel read from the flat
        // layout is written back in the nested one.
        val serialized: MutableMap<String, Any?> = super.serialize(toFirebase)
            .toMutableMap()

        serialized["origin"] = origin.serialize(toFirebase)
        serialized["destin"] = destin.serialize(toFirebase)

        return serialized
    }
}
