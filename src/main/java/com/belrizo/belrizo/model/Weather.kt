/*
 * Turns a weather JSON object into a tree of Kotlin objects, and all of the parsing happens inside
 * constructors. Weather reads the top-level timezone, coordinates and offset. It then hands the
 * "daily", "hourly" and "currently" sub-objects to Daily, Hourly and Hourly.HourWeather. Daily and
 * Hourly each read an icon and a summary and build one entry per element of their "data" array,
 * keeping the array order. The entry classes copy a field only when its key is present, so a
 * missing key leaves that field at its declared default of 0, 0.0 or "".
 */
package com.belrizo.belrizo.model

import org.json.JSONObject

/**
 * Construction throws JSONException if any top-level key is missing or cannot be converted to the
 * requested type. Unlike the per-entry fields, every key read here is required, so the caller must
 * be ready for the constructor to fail.
 */
class Weather(jsonObject: JSONObject) {

    /**
     * Declared nullable, but the init block always replaces the default, because getString and
     * getDouble either return a value or throw.
     */
    var timezone: String? = ""
    var offset: Double? = 0.0


    var latitude: Double = 0.0
    var longitude: Double = 0.0
    /**
     * These three have no initializer, so Kotlin requires the init block to assign them, which it
     * does once each section has been fetched.
     */
    var daily: Daily
    var hourly: Hourly
    var currently: Hourly.HourWeather

    /**
     * this function gets all the data from jsonObject and
     * sets the corresponding fields with proper values
     */
    //TODO getDouble may crash if api changes
    init {
        // The scalars are read first, so a missing "timezone" or "offset" fails construction
        // before any section is parsed. No partially built Weather is ever returned.
        timezone = jsonObject.getString("timezone")
        latitude = jsonObject.getDouble("latitude")
        longitude = jsonObject.getDouble("longitude")
        offset = jsonObject.getDouble("offset")
        // getJSONObject throws when the key is absent or holds something other than an object, so
        // all three sections are mandatory.
        val dailyJo = jsonObject.getJSONObject("daily")
        val hourlyJo = jsonObject.getJSONObject("hourly")
        val currentlyJo = jsonObject.getJSONObject("currently")
        daily = Daily(dailyJo)
        hourly = Hourly(hourlyJo)
        // The current conditions reuse the hourly entry class, so they get the same fields, the
        // same defaults and the same tolerance for missing keys.
        currently = Hourly.HourWeather(currentlyJo)
    }

    /**
     * Wraps one section object: its icon and summary are required, and each element of its "data"
     * array becomes one DayWeather.
     */
    class Daily(dailyJo: JSONObject) {

        var data: ArrayList<DayWeather>
        var icon: String? = ""
        var summary: String? = ""

        /**
         * this function gets all the data from dailyJo and
         * sets the corresponding fields with proper values
         */
        //TODO getDouble may crash if api changes
        init {
            // The list is created before the loop, so an empty "data" array yields an empty list
            // rather than a failure.
            data = ArrayList()
            icon = dailyJo.getString("icon")
            summary = dailyJo.getString("summary")
            val dataJo = dailyJo.getJSONArray("data")
            // Indices run from 0 to length() - 1, so data[i] always corresponds to element i of
            // the JSON array. An element that is not an object makes getJSONObject throw, and the
            // whole Daily fails with it.
            for (i in 0 until dataJo.length()) {
                data.add(DayWeather(dataJo.getJSONObject(i)))
            }
        }

        /**
         * Holds one day's values. Every key is optional, but a key that is present with a value
         * getDouble or getLong cannot convert still throws.
         */
        class DayWeather(jsonObject: JSONObject) {

            /**
             * Non-null, unlike the other fields, and it stays 0 when the entry has no "time" key.
             */
            var time: Long = 0

            var apparentTemperatureHigh: Double? = 0.0
            var apparentTemperatureHighTime: Long? = 0
            var apparentTemperatureLow: Double? = 0.0
            var apparentTemperatureLowTime: Long? = 0
            var cloudCover: Double? = 0.0
            var dewPoint: Double? = 0.0
            var humidity: Double? = 0.0
            var icon: String? = ""
            var moonPhase: Double? = 0.0
            var ozone: Double? = 0.0
            var precipIntensity: Double? = 0.0
            var precipIntensityMax: Double? = 0.0
            var precipProbability: Double? = 0.0
            var pressure: Double? = 0.0
            var summary: String? = ""
            var sunriseTime: Long? = 0
            var sunsetTime: Long? = 0
            var temperatureHigh: Double? = 0.0
            var temperatureHighTime: Long? = 0
            var temperatureLow: Double? = 0.0
            var temperatureLowTime: Long? = 0
            var temperatureMax: Double? = 0.0
            var temperatureMaxTime: Long? = 0
            var temperatureMin: Double? = 0.0
            var temperatureMinTime: Long? = 0
            /**
             * An Int here, while HourWeather keeps uvIndex as a Double. getInt converts a
             * fractional JSON number by truncating it, so 2.7 is stored as 2.
             */
            var uvIndex: Int = 0
            var uvIndexTime: Long? = 0
            var visibility: Double? = 0.0
            var windBearing: Double? = 0.0
            var windGust: Double? = 0.0
            var windGustTime: Long? = 0
            var windSpeed: Double? = 0.0

            /**
             * this function gets all the data from jsonObject and
             * sets the corresponding fields with proper values
             */
            //TODO getDouble may crash if api changes
            init {
                // Each block repeats the same guard, so absent keys are skipped without error. For
                // example, a day with no "windGust" keeps windGust at 0.0, which looks the same as
                // a measured 0.0.
                if (jsonObject.has("apparentTemperatureHigh")) {
                    apparentTemperatureHigh = jsonObject.getDouble("apparentTemperatureHigh")
                }
                if (jsonObject.has("apparentTemperatureHighTime")) {
                    apparentTemperatureHighTime = jsonObject.getLong("apparentTemperatureHighTime")
                }
                if (jsonObject.has("apparentTemperatureLow")) {
                    apparentTemperatureLow = jsonObject.getDouble("apparentTemperatureLow")
                }
                if (jsonObject.has("apparentTemperatureLowTime")) {
                    apparentTemperatureLowTime = jsonObject.getLong("apparentTemperatureLowTime")
                }
                if (jsonObject.has("cloudCover")) {
                    cloudCover = jsonObject.getDouble("cloudCover")
                }
                if (jsonObject.has("dewPoint")) {
                    dewPoint = jsonObject.getDouble("dewPoint")
                }
                if (jsonObject.has("humidity")) {
                    humidity = jsonObject.getDouble("humidity")
                }
                if (jsonObject.has("icon")) {
                    icon = jsonObject.getString("icon")
                }
                if (jsonObject.has("moonPhase")) {
                    moonPhase = jsonObject.getDouble("moonPhase")
                }
                if (jsonObject.has("ozone")) {
                    ozone = jsonObject.getDouble("ozone")
                }
                if (jsonObject.has("precipIntensity")) {
                    precipIntensity = jsonObject.getDouble("precipIntensity")
                }
                if (jsonObject.has("precipIntensityMax")) {
                    precipIntensityMax = jsonObject.getDouble("precipIntensityMax")
                }
                if (jsonObject.has("precipProbability")) {
                    precipProbability = jsonObject.getDouble("precipProbability")
                }
                if (jsonObject.has("pressure")) {
                    pressure = jsonObject.getDouble("pressure")
                }
                if (jsonObject.has("summary")) {
                    summary = jsonObject.getString("summary")
                }
                // The *Time fields are read with getLong into Long values and stay 0 when absent.
                // The code stores them as given and does no conversion.
                if (jsonObject.has("sunriseTime")) {
                    sunriseTime = jsonObject.getLong("sunriseTime")
                }
                if (jsonObject.has("sunsetTime")) {
                    sunsetTime = jsonObject.getLong("sunsetTime")
                }
                if (jsonObject.has("temperatureHigh")) {
                    temperatureHigh = jsonObject.getDouble("temperatureHigh")
                }
                if (jsonObject.has("temperatureHighTime")) {
                    temperatureHighTime = jsonObject.getLong("temperatureHighTime")
                }
                if (jsonObject.has("temperatureLow")) {
                    temperatureLow = jsonObject.getDouble("temperatureLow")
                }
                if (jsonObject.has("temperatureLowTime")) {
                    temperatureLowTime = jsonObject.getLong("temperatureLowTime")
                }
                if (jsonObject.has("temperatureMax")) {
                    temperatureMax = jsonObject.getDouble("temperatureMax")
                }
                if (jsonObject.has("temperatureMaxTime")) {
                    temperatureMaxTime = jsonObject.getLong("temperatureMaxTime")
                }
                if (jsonObject.has("temperatureMin")) {
                    temperatureMin = jsonObject.getDouble("temperatureMin")
                }
                if (jsonObject.has("temperatureMinTime")) {
                    temperatureMinTime = jsonObject.getLong("temperatureMinTime")
                }
                // Time is read in the same optional way as the rest, even though it is the only
                // non-null field of this class.
                if (jsonObject.has("time")) {
                    time = jsonObject.getLong("time")
                }
                if (jsonObject.has("uvIndex")) {
                    uvIndex = jsonObject.getInt("uvIndex")
                }
                if (jsonObject.has("uvIndexTime")) {
                    uvIndexTime = jsonObject.getLong("uvIndexTime")
                }
                if (jsonObject.has("visibility")) {
                    visibility = jsonObject.getDouble("visibility")
                }
                if (jsonObject.has("windBearing")) {
                    windBearing = jsonObject.getDouble("windBearing")
                }
                if (jsonObject.has("windGust")) {
                    windGust = jsonObject.getDouble("windGust")
                }
                if (jsonObject.has("windGustTime")) {
                    windGustTime = jsonObject.getLong("windGustTime")
                }
                if (jsonObject.has("windSpeed")) {
                    windSpeed = jsonObject.getDouble("windSpeed")
                }
            }
        }
    }

    /**
     * The constructor parameter is named dailyJo, but Weather passes it the "hourly" section.
     * Apart from the entry type, it parses exactly like Daily, with icon and summary required.
     */
    class Hourly(dailyJo: JSONObject) {

        var data: ArrayList<HourWeather>
        var icon: String? = ""
        var summary: String? = ""

        /**
         * this function gets all the data from dailyJo and
         * sets the corresponding fields with proper values
         */
        //TODO getDouble may crash if api changes
        init {
            // Starting from an empty list means an empty "data" array gives zero entries.
            data = ArrayList()
            icon = dailyJo.getString("icon")
            summary = dailyJo.getString("summary")
            val dataJo = dailyJo.getJSONArray("data")
            // Entries are added in array order, so data[0] is the first element of the hourly
            // "data" array.
            for (i in 0 until dataJo.length()) {
                data.add(HourWeather(dataJo.getJSONObject(i)))
            }
        }

        /**
         * Parses both the entries of the hourly array and the single "currently" object. Any key
         * may be absent, and then its field keeps the initial default.
         */
        class HourWeather(jsonObject: JSONObject) {

            /**
             * Stays 0 if the object has no "time" key.
             */
            var time: Long = 0

            var apparentTemperature: Double? = 0.0
            var cloudCover: Double? = 0.0
            var dewPoint: Double? = 0.0
            var humidity: Double? = 0.0
            var icon: String? = ""
            var ozone: Double? = 0.0
            /**
             * Has no counterpart in DayWeather, and it stays 0.0 whenever the key is absent.
             */
            var precipAccumulation: Double? = 0.0
            var precipIntensity: Double? = 0.0
            var precipProbability: Double? = 0.0
            /**
             * Defaults to "" and keeps it whenever the object has no "precipType" key.
             */
            var precipType: String? = ""
            var pressure: Double? = 0.0
            var summary: String? = ""
            var temperature: Double? = 0.0
            var uvIndex: Double? = 0.0
            var visibility: Double? = 0.0
            var windBearing: Double? = 0.0
            var windGust: Double? = 0.0
            var windSpeed: Double? = 0.0

            /**
             * this function gets all the data from jsonObject and
             * sets the corresponding fields with proper values
             */
            //TODO getDouble may crash if api changes
            init {
                if (jsonObject.has("apparentTemperature")) {
                    apparentTemperature = jsonObject.getDouble("apparentTemperature")
                }
                if (jsonObject.has("cloudCover")) {
                    cloudCover = jsonObject.getDouble("cloudCover")
                }
                if (jsonObject.has("dewPoint")) {
                    dewPoint = jsonObject.getDouble("dewPoint")
                }
                if (jsonObject.has("humidity")) {
                    humidity = jsonObject.getDouble("humidity")
                }
                if (jsonObject.has("icon")) {
                    icon = jsonObject.getString("icon")
                }
                if (jsonObject.has("ozone")) {
                    ozone = jsonObject.getDouble("ozone")
                }
                if (jsonObject.has("precipAccumulation")) {
                    precipAccumulation = jsonObject.getDouble("precipAccumulation")
                }
                if (jsonObject.has("precipIntensity")) {
                    precipIntensity = jsonObject.getDouble("precipIntensity")
                }
                if (jsonObject.has("precipProbability")) {
                    precipProbability = jsonObject.getDouble("precipProbability")
                }
                // Like every other field, it is copied only when the key exists, so an entry
                // without precipitation details keeps the empty-string default.
                if (jsonObject.has("precipType")) {
                    precipType = jsonObject.getString("precipType") ?: ""
                }
                if (jsonObject.has("pressure")) {
                    pressure = jsonObject.getDouble("pressure")
                }
                if (jsonObject.has("summary")) {
                    summary = jsonObject.getString("summary")
                }
                if (jsonObject.has("temperature")) {
                    temperature = jsonObject.getDouble("temperature")
                }
                if (jsonObject.has("time")) {
                    time = jsonObject.getLong("time")
                }
                if (jsonObject.has("uvIndex")) {
                    // Read as a Double here, so 2.7 stays 2.7, unlike the truncated Int in
                    // DayWeather.
                    uvIndex = jsonObject.getDouble("uvIndex")
                }
                if (jsonObject.has("visibility")) {
                    visibility = jsonObject.getDouble("visibility")
                }
                if (jsonObject.has("windBearing")) {
                    windBearing = jsonObject.getDouble("windBearing")
                }
                if (jsonObject.has("windGust")) {
                    windGust = jsonObject.getDouble("windGust")
                }
                // This is the last optional read. Once it finishes, every field holds either the
                // JSON value or its declared default, and nothing is parsed after construction.
                if (jsonObject.has("windSpeed")) {
                    windSpeed = jsonObject.getDouble("windSpeed")
                }
            }
        }
    }

}
