/*
 * Builds the forecast from the climate.tsv row whose summed degree distance to the coordinates is
 * smallest. The daily mean moves between the January and July means on a yearly cosine, the daily
 * cosine is lowest at 3:00 and highest at 15:00, and the sky type cycles by day of year.
 */
package com.belrizo.stubs.services

import com.belrizo.stubs.services.LocalServices.Request
import com.belrizo.stubs.services.LocalServices.Response
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.roundToInt

/**
 * Stand-in for the weather forecast service (`/forecast/{key}/{lat},{lon}`): the climate of the
 * nearest place in climate.tsv (mean temperatures of January and July, daily range, a cycle of
 * sky types) gives today's and the coming days' temperatures in the place's time zone
 * ([Mapbox.zoneAt]), hour by hour from the hour before now, in the requested units (si or us).
 */
internal object Weather {

    private val summaries = mapOf(
        "clear-day" to "Clear", "partly-cloudy-day" to "Partly cloudy", "cloudy" to "Overcast",
        "rain" to "Light rain", "snow" to "Light snow", "fog" to "Foggy", "wind" to "Windy",
    )

    fun forecast(request: Request): Response {
        val parts = request.path.split("/")
        if (parts.size != 4 || parts[1] != "forecast") return Services.notFound()
        // The key segment is not checked here, where the real service refuses an unknown key.
        val (lat, lon) = parts[3].split(",").map { it.toDouble() }
        val climate = Services.table("climate.tsv").minByOrNull { abs(it[1].toDouble() - lat) + abs(it[2].toDouble() - lon) }!!
        val zone = ZoneId.of(Mapbox.zoneAt(lon, lat) ?: "UTC")
        val us = request.query["units"] == "us"
        val now = ZonedDateTime.now(zone)
        fun sky(day: ZonedDateTime): String {
            val cycle = climate[6].split(",")
            return cycle[day.dayOfYear % cycle.size]
        }
        /** The day's mean, between the January and July means, and the temperature at an hour. */
        fun temperature(time: ZonedDateTime, hourOfDay: Double): Double {
            val season = (1 - cos(2 * PI * (time.dayOfYear - 15) / 365.0)) / 2
            val mean = climate[3].toDouble() + (climate[4].toDouble() - climate[3].toDouble()) * season
            val celsius = mean - climate[5].toDouble() / 2 * cos(2 * PI * (hourOfDay - 3) / 24)
            return ((if (us) celsius * 9 / 5 + 32 else celsius) * 10).roundToInt() / 10.0
        }
        fun hour(time: ZonedDateTime) = JsonObject().apply {
            val icon = sky(time).let { if (it.startsWith("clear") && time.hour !in 7..18) "clear-night" else it }
            addProperty("time", time.toEpochSecond())
            addProperty("summary", summaries[sky(time)])
            addProperty("icon", icon)
            addProperty("temperature", temperature(time, time.hour.toDouble()))
            // Equals temperature here, where the real service gives a separate feels-like value.
            addProperty("apparentTemperature", temperature(time, time.hour.toDouble()))
        }
        val firstHour = now.truncatedTo(ChronoUnit.HOURS).minusHours(1)
        val hours = (0 until 49).map { firstHour.plusHours(it.toLong()) }
        val days = (0 until 8).map { now.truncatedTo(ChronoUnit.DAYS).plusDays(it.toLong()) }
        val hourly = JsonArray().apply { hours.forEach { add(hour(it)) } }
        val daily = JsonArray().apply {
            days.forEach { day ->
                add(JsonObject().apply {
                    addProperty("time", day.toEpochSecond())
                    addProperty("summary", "${summaries[sky(day)]} throughout the day.")
                    addProperty("icon", sky(day))
                    addProperty("temperatureMax", temperature(day, 15.0))
                    addProperty("temperatureMin", temperature(day, 3.0))
                    addProperty("temperatureHigh", temperature(day, 15.0))
                    addProperty("temperatureLow", temperature(day, 3.0))
                })
            }
        }
        return Services.json(JsonObject().apply {
            addProperty("latitude", lat)
            addProperty("longitude", lon)
            addProperty("timezone", zone.id)
            addProperty("offset", zone.rules.getOffset(Instant.now()).totalSeconds / 3600.0)
            add("currently", hour(now))
            add("hourly", JsonObject().apply {
                addProperty("summary", "${summaries[sky(now)]} for the hours ahead.")
                addProperty("icon", sky(now))
                add("data", hourly)
            })
            add("daily", JsonObject().apply {
                addProperty("summary", "${summaries[sky(now)]} this week.")
                addProperty("icon", sky(now))
                add("data", daily)
            })
        }.toString())
    }
}
