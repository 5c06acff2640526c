/*
 * Adds flight details to ActivityTrip: carrier, airports, flight number, departure date and
 * per-key alert flags.
 */
package com.belrizo.domain.entities

import java.util.Date

class FlightTrip: ActivityTrip() {
    var alertId = false
    var alerts: HashMap<String, Boolean> = hashMapOf()
    var carrier = ""
    var departureAirport =  ""
    var arrivalAirport = ""
    var departureDate = Date()
    var flightNumber = ""
}
