package com.belrizo.belrizo.offline.model

import com.belrizo.belrizo.model.ItineraryLocation

/**
 * An itinerary location as it travels between nearby devices: plain values only.
 */
data class ItineraryLocationBridgefy(
        var name: String?,
        var address: String?,
        var date: Long,
        var coordinates: Coordinates?) {

    data class Coordinates(var lat: Double, var long: Double)

    constructor(location: ItineraryLocation) : this(
            location.name,
            location.address,
            location.date.time,
            location.coordinates?.let { Coordinates(it.latitude, it.longitude) })
}
