package com.belrizo.belrizo.ui.newactivity.newflight.API

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.TimeZone

import org.json.JSONArray
import org.json.JSONObject

/**
 * Parses a whole status response. A JSONException from any required key, in any entry, propagates
 * out of the constructor, so one malformed status rejects the entire response.
 */
class FlightStatusResponse(jsonObject: JSONObject){
        var flightStatuses : ArrayList<FlightStatus> = arrayListOf()
        var appendix : Appendix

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

        /**
         * The nested objects are required and throw JSONException when absent. The scalar fields
         * are optional and keep their defaults ("" or 0) when their key is missing.
         */
        init {
            var jsonObject1 = jsonObject.getJSONObject("airportResources")
            airportResources = AirportResource(jsonObject1)

            if(jsonObject.has("arrivalAirportFsCode")){
                arrivalAirportFsCode = jsonObject.getString("arrivalAirportFsCode")
            }

            jsonObject1 = jsonObject.getJSONObject("arrivalDate")
            arrivalDate = Dates(jsonObject1)

            if(jsonObject.has("carrierFsCode")){
                carrierFsCode = jsonObject.getString("carrierFsCode")
            }
            jsonObject1 = jsonObject.getJSONObject("departureDate")
            departureDate = Dates(jsonObject1)

            jsonObject1 = jsonObject.getJSONObject("flightDurations")
            flightDurations = FlightDuration(jsonObject1)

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
            jsonObject1 = jsonObject.getJSONObject("operationalTimes")
            operationalTimes = OperationalTimes(jsonObject1)
            // delays is optional: a missing "delays" object leaves it null.
            if(jsonObject.has("delays")){
                jsonObject1 = jsonObject.getJSONObject("delays")
                delays = Delays(jsonObject1)
            }

        }

        /**
         * Each gate, terminal and baggage value stays null when its key is absent.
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
         * Both keys are required. A missing dateUtc or dateLocal throws JSONException, which this
         * block does not catch, so it aborts the enclosing parse.
         */
        class Dates(jsonObject: JSONObject){
            /**
             * Both fields start at construction time, so a value that fails to parse cannot be
             * told apart from a real timestamp of "now".
             */
            var dateLocal : Date? = Date()
            var dateUtc : Date?  = Date()

            init{
                val s = jsonObject.getString("dateUtc")
                var s1 = jsonObject.getString("dateLocal")
                // The quoted 'Z' is matched as a literal character, so no zone is read from the
                // text. The UTC format parses in UTC; the local format uses the device's default time zone.
                val simpleDateFormat1 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                simpleDateFormat1.timeZone = TimeZone.getTimeZone("UTC")
                val simpleDateFormat2 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS")
                try {
                    // dateUtc is parsed first. If it throws, dateLocal is never tried and both
                    // keep the construction time. If only dateLocal fails, dateUtc still holds the
                    // parsed value.
                    dateUtc = simpleDateFormat1.parse(s)
                    dateLocal = simpleDateFormat2.parse(s1)

                } catch (e: ParseException) {
                    // Dates that fail to parse keep the current time
                    e.printStackTrace()
                }
            }
        }

        /**
         * Absent durations stay null rather than 0, so a missing value stays distinct from a
         * reported zero.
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
         * Every time pair is optional and stays null when absent. A pair that is present must hold
         * both dateUtc and dateLocal, or Dates throws.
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
                    val jsonObject1 = jsonObject.getJSONObject("actualGateArrival")
                    actualGateArrival = Dates(jsonObject1)
                }
                if(jsonObject.has("estimatedGateArrival")){
                    val jsonObject1 = jsonObject.getJSONObject("estimatedGateArrival")
                    estimatedGateArrival = Dates(jsonObject1)
                }
                if(jsonObject.has("estimatedGateDeparture")){
                    val jsonObject1 = jsonObject.getJSONObject("estimatedGateDeparture")
                    estimatedGateDeparture = Dates(jsonObject1)
                }
                if(jsonObject.has("estimatedRunwayArrival")){
                    val jsonObject1 = jsonObject.getJSONObject("estimatedRunwayArrival")
                    estimatedRunwayArrival = Dates(jsonObject1)
                }
                if(jsonObject.has("actualGateDeparture")){
                    val jsonObject1 = jsonObject.getJSONObject("actualGateDeparture")
                    actualGateDeparture = Dates(jsonObject1)
                }
                if(jsonObject.has("actualRunwayArrival")){
                    val jsonObject1 = jsonObject.getJSONObject("actualRunwayArrival")
                    actualRunwayArrival = Dates(jsonObject1)
                }
                if(jsonObject.has("actualRunwayDeparture")){
                    val jsonObject1 = jsonObject.getJSONObject("actualRunwayDeparture")
                    actualRunwayDeparture = Dates(jsonObject1)
                }
                if(jsonObject.has("estimatedRunwayDeparture")){
                    val jsonObject1 = jsonObject.getJSONObject("estimatedRunwayDeparture")
                    estimatedRunwayDeparture = Dates(jsonObject1)
                }
                if(jsonObject.has("flightPlanPlannedArrival")){
                    val jsonObject1 = jsonObject.getJSONObject("flightPlanPlannedArrival")
                    flightPlanPlannedArrival = Dates(jsonObject1)
                }
                if(jsonObject.has("flightPlanPlannedDeparture")){
                    val jsonObject1 = jsonObject.getJSONObject("flightPlanPlannedDeparture")
                    flightPlanPlannedDeparture = Dates(jsonObject1)
                }
                if(jsonObject.has("publishedArrival")){
                    val jsonObject1 = jsonObject.getJSONObject("publishedArrival")
                    publishedArrival = Dates(jsonObject1)
                }
                if(jsonObject.has("publishedDeparture")){
                    val jsonObject1 = jsonObject.getJSONObject("publishedDeparture")
                    publishedDeparture = Dates(jsonObject1)
                }
                if(jsonObject.has("scheduledGateArrival")){
                    val jsonObject1 = jsonObject.getJSONObject("scheduledGateArrival")
                    scheduledGateArrival = Dates(jsonObject1)
                }
                if(jsonObject.has("scheduledGateDeparture")){
                    val jsonObject1 = jsonObject.getJSONObject("scheduledGateDeparture")
                    scheduledGateDeparture = Dates(jsonObject1)
                }

            }
        }

        /**
         * Missing delay values stay null, keeping an unreported delay apart from a zero-minute
         * one. getInt throws if a present value is not numeric.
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
     * Initializers and init blocks run in declaration order. This block relies on flightStatuses
     * already holding its empty list, so it must stay below that declaration.
     */
    init {
        // Both "flightStatuses" and "appendix" are required. An empty array yields an empty list,
        // and entries keep their array order.
        var jsonArray : JSONArray = jsonObject.getJSONArray("flightStatuses")
        val size = jsonArray.length()
        for(i in 0 until size){
            flightStatuses.add(FlightStatus(jsonArray.getJSONObject(i)))
        }
        var jsonObject1 : JSONObject = jsonObject.getJSONObject("appendix")
        appendix = Appendix(jsonObject1)
    }



}
