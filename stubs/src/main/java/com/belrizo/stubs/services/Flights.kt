/*
 * Matches the path against the schedule and status patterns, finds one flights.tsv row by carrier
 * and number, places departure in the origin's zone and arrival the block minutes later in the
 * destination's zone, and returns one schedule or status object with an airlines and airports
 * appendix; other paths give 404.
 */
package com.belrizo.stubs.services

import com.belrizo.stubs.services.LocalServices.Request
import com.belrizo.stubs.services.LocalServices.Response
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * Stand-in for the flight schedules and status service (api.flightstats.com/flex): the daily
 * flights of flights.tsv, between the airports of airports.tsv, by the airlines of airlines.tsv.
 * A flight's status follows from the current time against its schedule: scheduled before
 * departure, active in the air, landed after arrival. A flight not in the table, or a date that
 * isn't `y/M/d`, gets no flights and an empty appendix, as the service answers then.
 */
internal object Flights {

    private val local = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS")
    private val utc = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")

    fun answer(request: Request): Response {
        val schedules = Regex("/flex/schedules/rest/v1/json/flight/(\\w+)/(\\w+)/departing/(\\d+)/(\\d+)/(\\d+)")
        val statuses = Regex("/flex/flightstatus/rest/v2/json/flight/status/(\\w+)/(\\w+)/dep/(\\d+)/(\\d+)/(\\d+)")
        val match = schedules.matchEntire(request.path) ?: statuses.matchEntire(request.path)
            ?: return Response(404, "application/json", "{\"error\":{\"httpStatusCode\":404,\"errorCode\":\"NOT_FOUND\"}}")
        val (carrier, number, year, month, day) = match.destructured
        val date = LocalDate.of(year.toInt(), month.toInt(), day.toInt())
        val flight = Services.table("flights.tsv").firstOrNull { it[0] == carrier.uppercase() && it[1] == number.trimStart('0') }
        val airports = Services.table("airports.tsv").associateBy { it[0] }
        val appendix = JsonObject()
        val found = JsonArray()
        if (flight != null) {
            val from = airports.getValue(flight[2])
            val to = airports.getValue(flight[3])
            val departure = ZonedDateTime.of(date, LocalTime.parse(flight[4]), ZoneId.of(from[8]))
            val arrival = departure.plusMinutes(flight[5].toLong()).withZoneSameInstant(ZoneId.of(to[8]))
            appendix.add("airlines", JsonArray().apply {
                Services.table("airlines.tsv").filter { it[0] == flight[0] }.forEach { airline ->
                    add(JsonObject().apply {
                        addProperty("fs", airline[0]); addProperty("iata", airline[1]); addProperty("icao", airline[2])
                        addProperty("name", airline[3]); addProperty("phoneNumber", airline[4]); addProperty("active", true)
                    })
                }
            })
            appendix.add("airports", JsonArray().apply { listOf(from, to).forEach { add(airport(it)) } })
            found.add(if (match.value.contains("/schedules/")) JsonObject().apply {
                addProperty("carrierFsCode", flight[0])
                addProperty("flightNumber", flight[1])
                addProperty("departureAirportFsCode", flight[2])
                addProperty("arrivalAirportFsCode", flight[3])
                addProperty("departureTerminal", flight[6])
                addProperty("arrivalTerminal", flight[8])
                addProperty("departureTime", local.format(departure))
                addProperty("arrivalTime", local.format(arrival))
                addProperty("stops", 0)
                addProperty("serviceType", "J")
            } else status(flight, departure, arrival))
        }
        val key = if (match.value.contains("/schedules/")) "scheduledFlights" else "flightStatuses"
        return Services.json(JsonObject().apply {
            add("request", JsonObject().apply { addProperty("url", "https://api.flightstats.com${request.path}") })
            add(key, found)
            add("appendix", appendix)
        }.toString())
    }

    private fun status(flight: List<String>, departure: ZonedDateTime, arrival: ZonedDateTime) = JsonObject().apply {
        val now = ZonedDateTime.now()
        // Only S, A and L occur here; the real service also reports other states, such as
        // cancelled (C) and diverted (D).
        val code = when {
            now.isBefore(departure) -> "S"
            now.isBefore(arrival) -> "A"
            else -> "L"
        }
        fun times(at: ZonedDateTime) = JsonObject().apply {
            addProperty("dateLocal", local.format(at))
            addProperty("dateUtc", utc.format(at.withZoneSameInstant(ZoneOffset.UTC)))
        }
        addProperty("flightId", (flight[0] + flight[1] + departure.toLocalDate()).hashCode() and 0x7fffffff)
        addProperty("carrierFsCode", flight[0])
        addProperty("flightNumber", flight[1])
        addProperty("departureAirportFsCode", flight[2])
        addProperty("arrivalAirportFsCode", flight[3])
        addProperty("status", code)
        add("departureDate", times(departure))
        add("arrivalDate", times(arrival))
        add("operationalTimes", JsonObject().apply {
            add("publishedDeparture", times(departure))
            add("publishedArrival", times(arrival))
            add("scheduledGateDeparture", times(departure))
            add("scheduledGateArrival", times(arrival))
            add(if (code == "S") "estimatedGateDeparture" else "actualGateDeparture", times(departure))
            add(if (code == "L") "actualGateArrival" else "estimatedGateArrival", times(arrival))
        })
        add("flightDurations", JsonObject().apply { addProperty("scheduledBlockMinutes", flight[5].toInt()) })
        // Delays stay empty even after departure, unlike the real service, which fills them when a
        // flight runs late.
        add("delays", JsonObject())
        add("airportResources", JsonObject().apply {
            addProperty("departureTerminal", flight[6])
            addProperty("departureGate", flight[7])
            addProperty("arrivalTerminal", flight[8])
            addProperty("arrivalGate", flight[9])
            if (code == "L") addProperty("baggage", flight[10])
        })
    }

    private fun airport(row: List<String>) = JsonObject().apply {
        addProperty("fs", row[0]); addProperty("iata", row[1]); addProperty("name", row[2]); addProperty("city", row[3])
        addProperty("cityCode", row[4]); addProperty("countryCode", row[5]); addProperty("countryName", row[6])
        addProperty("regionName", row[7]); addProperty("timeZoneRegionName", row[8])
        addProperty("latitude", row[9].toDouble()); addProperty("longitude", row[10].toDouble()); addProperty("active", true)
    }
}
