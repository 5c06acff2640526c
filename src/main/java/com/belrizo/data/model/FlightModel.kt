/*
 * Turns a flight document from a Firestore snapshot map into an activity, reading the flight
 * fields by key and then deriving the shared start, end and sort dates from the departure date.
 * The superclass constructor runs first with the same snapshot, so anything it sets, such as
 * timeZone, is in place before the dates are converted. The companion factory substitutes an empty
 * map for a null snapshot.
 */
package com.belrizo.data.model

import com.belrizo.data.model.base.ActivityModel
import com.belrizo.data.model.base.FromFirebaseOfflineModelFactory
import com.belrizo.domain.common.addMinutes
import com.belrizo.domain.common.toDateBelriZo
import com.belrizo.domain.common.withTimeZone
import java.util.Date

private const val ALERT_ID_MAP = "alert_id"
private const val CARRIER_MAP = "carrier"
private const val DEPARTURE_AIRPORT_MAP = "departure_airport"
private const val ARRIVAL_AIRPORT_MAP = "arrival_airport"
private const val FLIGHT_NUMBER_MAP = "flight_number"
private const val DEPARTURE_DATE_MAP = "departure_date"
private const val ALERTS_MAP = "alerts"

class FlightModel : ActivityModel {
    var alertId: Boolean? = null
    var carrier: String? = null
    var departureAirport: String? = null
    var arrivalAirport: String? = null
    var flightNumber: String? = null
    var alerts: HashMap<String, Boolean>? = null
    var departureDate: Date? = null

    constructor() : super()

    constructor(activityId: String, snapshot: Map<String, Any?>) : super(
        activityId,
        snapshot
    ) {
        // A missing or non-Boolean alert flag becomes false, while the other fields stay null.
        alertId = (snapshot[ALERT_ID_MAP] as? Boolean) ?: false
        carrier = snapshot[CARRIER_MAP] as? String
        departureAirport = snapshot[DEPARTURE_AIRPORT_MAP] as? String
        arrivalAirport = snapshot[ARRIVAL_AIRPORT_MAP] as? String
        flightNumber = snapshot[FLIGHT_NUMBER_MAP] as? String
        alerts = snapshot[ALERTS_MAP] as? HashMap<String, Boolean>
        departureDate = (snapshot[DEPARTURE_DATE_MAP]).toDateBelriZo()
        startDate = departureDate?.withTimeZone(timeZone)
        // addMinutes(15) gives the end date; a null departure date leaves the start, end and sort
        // dates all null.
        endDate = departureDate?.withTimeZone(timeZone)?.addMinutes(15)
        sortedDate = departureDate?.withTimeZone(timeZone)
    }

    companion object : FromFirebaseOfflineModelFactory<FlightModel> {
        override fun fromFirebase(activityId: String, snapshot: Map<String, Any>?) =
            FlightModel(activityId, snapshot ?: mapOf())

        override fun fromOffline(activityId: String, snapshot: Map<String, Any>) {
            TODO("Not yet implemented")
        }
    }
}
