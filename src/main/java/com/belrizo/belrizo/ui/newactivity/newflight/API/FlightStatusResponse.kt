/*
 * Builds a typed model of a flight-status JSON payload, entirely inside constructor init blocks.
 * The outer class turns each element of the "flightStatuses" array into a FlightStatus, then
 * passes the "appendix" object to Appendix. Each FlightStatus hands its nested objects down to
 * AirportResource, Dates, FlightDuration, OperationalTimes and Delays, which copy known keys into
 * properties. Absent optional keys leave null, empty-string or zero defaults. A required key read
 * with getJSONObject, getJSONArray or getString throws JSONException out of the constructor, so a
 * built instance always holds fully parsed values.
 */
package com.belrizo.belrizo.ui.newactivity.newflight.API

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.TimeZone

import org.json.JSONArray
import org.json.JSONObject

class FlightStatusResponse(jsonObject: JSONObject){
        var flightStatuses : ArrayList<FlightStatus> = arrayListOf()
        /**
         * Declared without an initializer, which Kotlin accepts only because the init block at the
         * end of the class assigns it.
         */
        var appendix : Appendix

        /**
         * Reads one element of the flightStatuses array. Five nested objects are required and
         * throw if missing: airportResources, arrivalDate, departureDate, flightDurations and
         * operationalTimes. Scalar fields fall back to an empty string, or 0 for flightId, so an
         * absent flightId reads the same as a real 0.
         */
        class FlightStatus(jsonObject: JSONObject){
        var airportResources : AirportResource
        var arrivalAirportFsCode  = ""
        var arrivalDate : Dates
        var carrierFsCode  = ""
        var departureDate : Dates
        var departureAirportFsCode = ""
        var flightDurations : FlightDuration
        var flightId = 0
        var flightNumber = ""
        var operationalTimes : OperationalTimes
        var status = ""
        var delays : Delays? = null

        init {
            airportResources = AirportResource(jsonObject.getJSONObject("airportResources"))

            if(jsonObject.has("arrivalAirportFsCode")){
                arrivalAirportFsCode = jsonObject.getString("arrivalAirportFsCode")
            }

            arrivalDate = Dates(jsonObject.getJSONObject("arrivalDate"))

            if(jsonObject.has("carrierFsCode")){
                carrierFsCode = jsonObject.getString("carrierFsCode")
            }
            departureDate = Dates(jsonObject.getJSONObject("departureDate"))

            flightDurations = FlightDuration(jsonObject.getJSONObject("flightDurations"))

            if(jsonObject.has("flightId")){
                flightId = jsonObject.getInt("flightId")
            }

            if(jsonObject.has("departureAirportFsCode")){
                departureAirportFsCode = jsonObject.getString("departureAirportFsCode")
            }

            if(jsonObject.has("flightNumber")){
                flightNumber = jsonObject.getString("flightNumber")
            }

            if(jsonObject.has("status")){
                status = jsonObject.getString("status")
            }
            // Required even though every timestamp inside it is optional, so an empty
            // operationalTimes object is accepted but a missing one is not.
            operationalTimes = OperationalTimes(jsonObject.getJSONObject("operationalTimes"))
            // delays is optional: a missing "delays" object leaves it null.
            if(jsonObject.has("delays")){
                delays = Delays(jsonObject.getJSONObject("delays"))
            }

        }

        /**
         * Each terminal, gate and baggage value stays null when its key is absent, so an empty
         * airportResources object yields all nulls.
         */
        class AirportResource(jsonObject: JSONObject){
            var arrivalTerminal : String? = null
            var arrivalGate : String? = null
            var departureGate : String? = null
            var departureTerminal : String? = null
            var baggage : String? = null
            init {
                if(jsonObject.has("arrivalTerminal")){
                    arrivalTerminal = jsonObject.getString("arrivalTerminal")
                }
                if(jsonObject.has("arrivalGate")){
                    arrivalGate = jsonObject.getString("arrivalGate")
                }
                if(jsonObject.has("departureGate")){
                    departureGate = jsonObject.getString("departureGate")
                }
                if(jsonObject.has("departureTerminal")){
                    departureTerminal = jsonObject.getString("departureTerminal")
                }
                if(jsonObject.has("baggage")){
                    baggage = jsonObject.getString("baggage")
                }

            }

        }

        /**
         * Holds one moment in two forms, parsed from the dateUtc and dateLocal strings. Both keys
         * are required: getString runs outside the try, so a missing key throws JSONException,
         * which the ParseException catch does not handle.
         */
        class Dates(jsonObject: JSONObject){
            /**
             * Both fields start at the construction time, and that value remains if parsing fails.
             */
            var dateLocal : Date? = Date()
            var dateUtc : Date?  = Date()

            init{
                val utcText = jsonObject.getString("dateUtc")
                var localText = jsonObject.getString("dateLocal")
                // The quoted 'Z' is matched as a literal character, so no zone is read from the
                // text. The UTC format parses in UTC; the local format uses the device's default time zone.
                val utcFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                utcFormat.timeZone = TimeZone.getTimeZone("UTC")
                // Because this format reads in the device zone, dateLocal is the airport
                // wall-clock text taken as device time. For example, 10:00 in the text on a device
                // at UTC+2 becomes the instant 08:00 UTC. The gap between dateLocal and dateUtc
                // therefore depends on the device zone as well as the airport's offset.
                val localFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS")
                // Both parses share one try block. If the UTC text fails, the local text is never
                // parsed, and dateLocal keeps the current time even when its own text is valid.
                try {
                    // Both patterns require a dot and a millisecond field after the seconds, so
                    // text ending in seconds, such as T14:30:00Z, throws ParseException.
                    dateUtc = utcFormat.parse(utcText)
                    dateLocal = localFormat.parse(localText)

                } catch (e: ParseException) {
                    // Dates that fail to parse keep the current time
                    e.printStackTrace()
                }
            }
        }

        /**
         * Each minute count stays null when its key is absent; getInt throws if a present value
         * cannot be read as an int.
         */
        class FlightDuration(jsonObject: JSONObject){
            var airMinutes : Int? = null
            var blockMinutes : Int? = null
            var scheduledAirMinutes : Int? = null
            var scheduledBlockMinutes : Int? = null
            init{
                if(jsonObject.has("airMinutes")){
                    airMinutes = jsonObject.getInt("airMinutes")
                }
                if(jsonObject.has("blockMinutes")){
                    blockMinutes = jsonObject.getInt("blockMinutes")
                }
                if(jsonObject.has("scheduledAirMinutes")){
                    scheduledAirMinutes = jsonObject.getInt("scheduledAirMinutes")
                }
                if(jsonObject.has("scheduledBlockMinutes")){
                    scheduledBlockMinutes = jsonObject.getInt("scheduledBlockMinutes")
                }

            }
        }
        /**
         * All fourteen timestamps are optional, but a present one is parsed by Dates. It must
         * therefore carry both dateUtc and dateLocal, or the whole FlightStatus fails.
         */
        class OperationalTimes (jsonObject: JSONObject){
            var  actualGateArrival : Dates? = null
            var  estimatedGateArrival : Dates? = null
            var  estimatedGateDeparture : Dates? = null
            var estimatedRunwayArrival : Dates?  = null
            var  actualGateDeparture : Dates? = null
            var  actualRunwayArrival : Dates? = null
            var  actualRunwayDeparture : Dates? = null
            var  estimatedRunwayDeparture : Dates? = null
            var  flightPlanPlannedArrival : Dates? = null
            var  flightPlanPlannedDeparture : Dates? = null
            var  publishedArrival : Dates? = null
            var  publishedDeparture : Dates? = null
            var  scheduledGateArrival : Dates? = null
            var  scheduledGateDeparture : Dates? = null

            init{
                if(jsonObject.has("actualGateArrival")){
                    actualGateArrival = Dates(jsonObject.getJSONObject("actualGateArrival"))
                }
                if(jsonObject.has("estimatedGateArrival")){
                    estimatedGateArrival = Dates(jsonObject.getJSONObject("estimatedGateArrival"))
                }
                if(jsonObject.has("estimatedGateDeparture")){
                    estimatedGateDeparture = Dates(jsonObject.getJSONObject("estimatedGateDeparture"))
                }
                if(jsonObject.has("estimatedRunwayArrival")){
                    estimatedRunwayArrival = Dates(jsonObject.getJSONObject("estimatedRunwayArrival"))
                }
                if(jsonObject.has("actualGateDeparture")){
                    actualGateDeparture = Dates(jsonObject.getJSONObject("actualGateDeparture"))
                }
                if(jsonObject.has("actualRunwayArrival")){
                    actualRunwayArrival = Dates(jsonObject.getJSONObject("actualRunwayArrival"))
                }
                if(jsonObject.has("actualRunwayDeparture")){
                    actualRunwayDeparture = Dates(jsonObject.getJSONObject("actualRunwayDeparture"))
                }
                if(jsonObject.has("estimatedRunwayDeparture")){
                    estimatedRunwayDeparture = Dates(jsonObject.getJSONObject("estimatedRunwayDeparture"))
                }
                if(jsonObject.has("flightPlanPlannedArrival")){
                    flightPlanPlannedArrival = Dates(jsonObject.getJSONObject("flightPlanPlannedArrival"))
                }
                if(jsonObject.has("flightPlanPlannedDeparture")){
                    flightPlanPlannedDeparture = Dates(jsonObject.getJSONObject("flightPlanPlannedDeparture"))
                }
                if(jsonObject.has("publishedArrival")){
                    publishedArrival = Dates(jsonObject.getJSONObject("publishedArrival"))
                }
                if(jsonObject.has("publishedDeparture")){
                    publishedDeparture = Dates(jsonObject.getJSONObject("publishedDeparture"))
                }
                if(jsonObject.has("scheduledGateArrival")){
                    scheduledGateArrival = Dates(jsonObject.getJSONObject("scheduledGateArrival"))
                }
                if(jsonObject.has("scheduledGateDeparture")){
                    scheduledGateDeparture = Dates(jsonObject.getJSONObject("scheduledGateDeparture"))
                }

            }
        }

        /**
         * Each delay count is independent and stays null when absent, so a delays object holding
         * only departureGateDelayMinutes still gives departure data.
         */
        class Delays(jsonObject: JSONObject){
            var arrivalGateDelayMinutes : Int? = null
            var departureGateDelayMinutes : Int? = null

            init{
                if(jsonObject.has("arrivalGateDelayMinutes")){
                    arrivalGateDelayMinutes = jsonObject.getInt("arrivalGateDelayMinutes")
                }
                if(jsonObject.has("departureGateDelayMinutes")){
                    departureGateDelayMinutes = jsonObject.getInt("departureGateDelayMinutes")
                }
            }
        }
    }





    /**
     * Kotlin runs property initializers and init blocks in declaration order. flightStatuses is
     * therefore already an empty list here, and the nested class declarations between them execute
     * nothing.
     */
    init {
        var jsonArray : JSONArray = jsonObject.getJSONArray("flightStatuses")
        val size = jsonArray.length()
        // An empty array leaves an empty list. Elements are added in array order, and any
        // malformed element throws out of the constructor, so no partly filled list can reach a
        // caller.
        for(i in 0 until size){
            flightStatuses.add(FlightStatus(jsonArray.getJSONObject(i)))
        }
        // Appendix is built last, so a missing appendix object throws only after every flight
        // status has already been parsed, discarding that work.
        appendix = Appendix(jsonObject.getJSONObject("appendix"))
    }



}
