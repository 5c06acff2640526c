/*
 * Downloads flight schedule and flight status JSON on a background thread, then on the UI thread
 * hands each non-empty body to FileUtils for storage under a "flights" folder in the app's files
 * directory, named by flight id. Both methods share the base URL and credential fields. Only the
 * status download passes the body on, to its listener. An IOException is logged and ends the call.
 */
package com.belrizo.belrizo.ui.newactivity.newflight.API

import android.util.Log
import com.google.gson.Gson
import com.belrizo.belrizo.AppCore
import com.belrizo.belrizo.utils.FileUtils
import java.io.File
import java.io.IOException
import java.net.URL
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * It is assumed the existence of an internet connection.
 */
object FlightStatsApi {

    /**
     * Base path shared by both request URLs.
     */
    private val baseUrl = "https://api.flightstats.com/flex"
    private val appId = "YOUR_APP_ID"
    private val appKey = "YOUR_APP_KEY"

    fun DownloadFlightInfo(date: String, carrier: String, flightNumber: String, flightId: String, compvarion:
        (status: ScheduledFlightResponse, json: Any, error: FlightRequestError) -> Unit) {
        // Carrier, flight number and departure date are path segments; the credentials go as query
        // parameters.
        val url =
            "$baseUrl/schedules/rest/v1/json/flight/$carrier/$flightNumber/departing/$date?appId=$appId&appKey=$appKey"
        var result = ""

        doAsync {
            try {
                // readText blocks while it reads the whole response into one string, which is why
                // it runs inside doAsync.
                result = URL(url).readText()
                uiThread {
                    val gson = Gson()
                    if (result.isNotEmpty()) {
                        gson.toJson(result)
                        // The schedule body is saved as "<flightId>-schedule.json".
                        FileUtils.saveFile(result.toByteArray(), "$flightId-schedule.json", File(AppCore.getInstance().baseContext.filesDir, "flights"))
                    }
                }
            } catch (ex: IOException) {
                // No callback or file write happens after a request error.
                Log.d("FLIGHT_API: ", "Request Error\n: " + ex.printStackTrace())
            }
        }


    }

    fun DownloadFlightStatus(date: String, carrier: String, flightNumber: String, departureAirport: String?, flightId: String, resultListener: (json: String) -> Unit) {
        val url =
            "$baseUrl/flightstatus/rest/v2/json/flight/status/$carrier/$flightNumber/dep/$date?appId=$appId&appKey=$appKey"
        var result = ""

        doAsync {
            try {
                result = URL(url).readText()
                uiThread {
                    val gson = Gson()
                    if (result.isNotEmpty()) {
                        gson.toJson(result)
                        FileUtils.saveFile(result.toByteArray(), "$flightId-status.json", File(AppCore.getInstance().baseContext.filesDir, "flights"))
                        // The listener runs on the UI thread, only for a non-empty body, after the
                        // save call.
                        resultListener.invoke(result)
                    }
                }
            } catch (ex: IOException) {
                Log.d("FLIGHT_API: ", "Request Error\n: " + ex.printStackTrace())
            }
        }
    }
}
