/*
 * Parses a scheduled-flights JSON payload into objects, all inside constructors. The outer class
 * walks the "scheduledFlights" array, builds one ScheduledFlights per element in array order, and
 * then wraps the "appendix" object in an Appendix. A missing required key surfaces as an org.json
 * JSONException thrown from the constructor, so no partly filled object is returned. Each
 * ScheduledFlights reads its fields with getString, leaves absent terminals as empty strings and
 * turns the two time strings into Date values.
 */
package com.belrizo.belrizo.ui.newactivity.newflight.API

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

import org.json.JSONObject

class ScheduledFlightResponse(jsonObject: JSONObject) {

    var scheduledFlights: ArrayList<ScheduledFlights> = ArrayList()
    var appendix : Appendix

    init {

        // getJSONArray throws if "scheduledFlights" is absent; an empty array just leaves the list
        // empty.
        val scheduledFlightsJSONArray = jsonObject.getJSONArray("scheduledFlights")
        val scheduledFlightsJSONArrayLength = scheduledFlightsJSONArray.length()
        for (i in 0 until scheduledFlightsJSONArrayLength) {
            val scheduledFlightsJSON = scheduledFlightsJSONArray.getJSONObject(i)
            scheduledFlights.add(ScheduledFlights(scheduledFlightsJSON))
        }

        // Read after the flights, so an error in any flight element stops construction before the
        // appendix is looked at.
        val appendixJSON = jsonObject.getJSONObject("appendix")
        appendix = Appendix(appendixJSON)

    }

    class ScheduledFlights(jsonObject: JSONObject) {

        var arrivalAirportFsCode: String? = ""
        var arrivalTerminal: String? = ""
        /**
         * Both times start as the moment of construction and keep that value if parsing below
         * fails.
         */
        var arrivalTime: Date? = Date()
        var carrierFsCode: String? = ""
        var departureAirportFsCode: String? = ""
        var departureTerminal: String? = ""
        var departureTime: Date? = Date()
        var flightNumber = ""

        init {
            arrivalAirportFsCode = jsonObject.getString("arrivalAirportFsCode")

            // has() guards the optional terminals; when a key is absent the field stays an empty
            // string.
            if (jsonObject.has("arrivalTerminal")) {
                arrivalTerminal = jsonObject.getString("arrivalTerminal")
            }

            val arrivalTimeString = jsonObject.getString("arrivalTime")
            val departureTimeString = jsonObject.getString("departureTime")
            // The pattern carries no zone, so the formatter reads the text as device-local time;
            // text without the millisecond part makes parse throw.
            val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS")
            // Both parses share one try, so if the arrival string fails, the departure string is
            // never parsed and both keep their defaults.
            try {
                arrivalTime = df.parse(arrivalTimeString)
                departureTime = df.parse(departureTimeString)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            carrierFsCode = jsonObject.getString("carrierFsCode")
            departureAirportFsCode = jsonObject.getString("departureAirportFsCode")

            if (jsonObject.has("departureTerminal")) {
                departureTerminal = jsonObject.getString("departureTerminal")
            }

            flightNumber = jsonObject.getString("flightNumber")
        }

    }
}
