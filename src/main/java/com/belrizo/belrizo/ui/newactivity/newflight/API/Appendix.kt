/*
 * Parses a JSON object holding airport and airline arrays into lists of typed records, then finds
 * entries in those lists by fs code. The constructor reads both arrays in order and builds one
 * nested Airport or Airline per element. A missing array or a missing required field throws
 * JSONException, and no Appendix is created. The two index lookups return positions in these
 * lists, so callers read a record back with airports[index] or airlines[index] after checking for
 * -1.
 */
package com.belrizo.belrizo.ui.newactivity.newflight.API

import com.mapbox.mapboxsdk.geometry.LatLng
import org.json.JSONException
import org.json.JSONObject

class Appendix @Throws(JSONException::class) constructor(jsonObject: JSONObject) {

    var airports = ArrayList<Airport>()
    var airlines = ArrayList<Airline>()

    init {
        // Airports
        val _airportJsonArray = jsonObject.getJSONArray("airports")
        // The airports key is required. An empty array just leaves the list empty.
        var _airportsCount = _airportJsonArray.length()
        for (i in 0 until _airportsCount) {
            airports.add(Airport(_airportJsonArray.getJSONObject(i)))
        }

        // Airlines
        val _airlineJsonArray = jsonObject.getJSONArray("airlines")
        var _airlinesCount = _airlineJsonArray.length()
        for (i in 0 until _airlinesCount) {
            airlines.add(Airline(_airlineJsonArray.getJSONObject(i)))
        }
    }

    class Airport @Throws(JSONException::class) constructor(jsonObject: JSONObject) {
        var active: Boolean? = false
        var city: String = ""
        var cityCode: String = ""
        var countryCode: String = ""
        var countryName: String = ""
        var timeZoneRegionName: String = ""
        var fs: String = ""
        var iata: String = ""
        var name: String = ""
        var weatherUrl: String = ""
        var longitude: Double? = 0.0
        var latitude: Double? = 0.0
        var location = LatLng(0.toDouble(), 0.toDouble())

        init {
            active = jsonObject.getBoolean("active")
            city = jsonObject.getString("city")
            cityCode = jsonObject.getString("cityCode")
            countryCode = jsonObject.getString("countryCode")
            countryName = jsonObject.getString("countryName")
            timeZoneRegionName = jsonObject.getString("timeZoneRegionName")
            fs = jsonObject.getString("fs")
            iata = jsonObject.getString("iata")
            name = jsonObject.getString("name")
            // weatherUrl is optional and stays empty when absent. Every other key read here throws
            // if it is missing.
            if (jsonObject.has("weatherUrl")) {
                weatherUrl = jsonObject.getString("weatherUrl")
            }
            longitude= jsonObject.getDouble("longitude")
            latitude = jsonObject.getDouble("latitude")
            // Built from the parsed coordinates, latitude first, as LatLng expects.
            location = LatLng(latitude!!, longitude!!)

        }
    }

    /**
     * Scans every airport without stopping early, so when several share an fs code the last index
     * wins. A result of -1 means there was no match.
     */
    fun getAirportIndex(fsCode: String): Int {
        var _return = -1
        airports.forEachIndexed { index, airport ->
            if (airport.fs == fsCode) {
                _return = index
            }
        }
        return _return
    }

    fun getAirlineIndex(fsCode: String): Int {
        var _return = -1
        airlines.forEachIndexed { index, airline ->
            if (airline.fs == fsCode) {
                _return = index
            }
        }
        return _return
    }

    class Airline @Throws(JSONException::class) constructor(jsonObject: JSONObject) {

        var active: Boolean? = false
        var fs: String = ""
        var iata: String = ""
        var icao: String = ""
        var name: String = ""
        var phoneNumber: String = ""

        init {
            active = jsonObject.getBoolean("active")
            fs = jsonObject.getString("fs")
            iata = jsonObject.getString("iata")
            icao = jsonObject.getString("icao")
            name = jsonObject.getString("name")
            // phoneNumber is optional and stays empty when absent.
            if (jsonObject.has("phoneNumber")) {
                phoneNumber = jsonObject.getString("phoneNumber")
            }
        }
    }
}
