/*
 * Flight reads one flight itinerary from a Firestore-style field map and writes it back to one.
 * The secondary constructor lets Itinerary read the shared fields first. It then safe-casts each
 * flight field, so a missing or mistyped value becomes an empty string, false, an empty map or the
 * current date instead of throwing. serializeFirebase extends Itinerary's own map, while the
 * override builds a shorter one.
 */
package com.belrizo.belrizo.model

import com.google.firebase.firestore.PropertyName
import com.belrizo.belrizo.extension.addMinutes
import com.belrizo.belrizo.extension.withTimeZone
import java.util.Date
import java.util.HashMap

class Flight : Itinerary {
    var alerts: HashMap<String, Boolean> = hashMapOf()
    var alertsF: Array<String> = arrayOf()
    var carrier: String = ""
    /**
     * The annotations map each Kotlin name to the snake_case key that the constructor and both
     * serializers use.
     */
    @get:PropertyName("departure_airport")
    @set:PropertyName("departure_airport")
    var departureAirport = ""

    @get:PropertyName("arrival_airport")
    @set:PropertyName("arrival_airport")
    var arrivalAirport = ""
    @get:PropertyName("departure_date")
    @set:PropertyName("departure_date")
    var departureDate: Date = Date()
    @get:PropertyName("flight_number")
    @set:PropertyName("flight_number")
    var flightNumber: String = ""
    @get:PropertyName("alert_id")
    @set:PropertyName("alert_id")
    var alertId: Boolean = false

    constructor()
    constructor(documentId: String, snapshot: Map<String, Any?>) : super(documentId, snapshot) {
        alertId = snapshot["alert_id"] as? Boolean ?: false
        carrier = snapshot["carrier"] as? String ?: ""
        departureAirport = snapshot["departure_airport"] as? String ?: ""
        arrivalAirport = snapshot["arrival_airport"] as? String ?: ""
        flightNumber = snapshot["flight_number"] as? String ?: ""
        alerts = snapshot["alerts"] as? HashMap<String, Boolean> ?: hashMapOf()
        departureDate = dateCaster(snapshot["departure_date"]) ?: Date()

        // The window always lasts 15 minutes: a departure at 10:00 gives 10:00 to 10:15, both
        // passed through withTimeZone(timeZone).
        this.startDate = departureDate.withTimeZone(timeZone)
        this.endDate = departureDate.withTimeZone(timeZone).addMinutes(15)
    }

    fun serializeFirebase(): MutableMap<String, Any?> {
        // super.serialize runs Itinerary's version rather than the override below; the flight keys
        // are added after it, so they replace any keys with the same names.
        val map: MutableMap<String, Any?> = super.serialize(true).toMutableMap()
        map["alert_id"] = alertId
        map["carrier"] = carrier
        map["departure_airport"] = departureAirport
        map["arrival_airport"] = arrivalAirport
        map["flight_number"] = flightNumber
        map["alerts"] = alerts
        map["departure_date"] = departureDate
        return map
    }

    override fun serialize(toFirebase: Boolean): HashMap<String, Any?> {
        // Builds a new map without calling super, and its content is the same whatever toFirebase
        // is.
        val map = hashMapOf<String, Any?>(
            "name" to name,
            "description" to description,
            "privacy" to privacy,
            "alarm" to alarm,
            "deleted" to deleted,
            "feedback" to feedback,
            "attendance" to attendance,
            "time_zone" to timeZone.id,
            "carrier" to carrier,
            "flight_number" to flightNumber,
            "departure_airport" to departureAirport
        )
        return map
    }

}
