/*
 * Keeps a per-trip weather cache file current. checkForUpdates reuses the file when its stored day
 * equals today; otherwise getApiData requests a forecast for each destination in the app state on
 * a background thread and saves the responses, plus today's date, as one JSON object. Both methods
 * report success through a Boolean callback.
 */
package com.belrizo.belrizo.ui.tools.weather.utils

import android.content.Context
import com.google.gson.Gson
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.utils.CommonUtils
import com.belrizo.belrizo.utils.FileUtils
import java.io.File
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONObject

object GetWeatherInfo {

    /**
     * Freshness is judged by calendar day, so a cache written at any time today counts as current.
     */
    val sdf = SimpleDateFormat("yyyy-MM-dd")

    fun checkForUpdates(context: Context, listener: (Boolean) -> Unit) {

        val now = System.currentTimeMillis()
        val date = Date(now)

        val folder = File(context.filesDir, "weatherData")
        if (FileUtils.validateExistsFile("weather_${UserHelper.tripId}.json", folder)) {
            // ok exists
            val currentDate = sdf.format(date)
            val jsonText = CommonUtils.readWeatherInfo(context)
            val json = JSONObject(jsonText)
            // "date" is the key getApiData stores beside the destination entries; when it matches
            // today's formatted day, the callback gets true with no network call.
            val oldDate = json.getString("date")
            if (currentDate == oldDate) {
                listener(true)
            } else {
                getApiData(context) { isOK ->
                    if (isOK) {
                        listener(true)
                    } else {
                        listener(false)
                    }
                }
            }

        } else {
            getApiData(context) { isOK ->
                if (isOK) {
                    listener(true)
                } else {
                    listener(false)
                }
            }
        }

    }

    private fun getApiData(context: Context, listener: (Boolean) -> Unit) {

        val map = HashMap<String, String>()

        // With no destinations there is nothing to fetch, so the callback gets false at once, on
        // the caller's thread.
        if (appStore.state.destinationsMap.isEmpty()) {
            listener(false)
            return
        }

        doAsync {
            // A failure on any destination aborts the whole batch before saving, so a partial map
            // is never written.
            try {
            for ((key, value) in appStore.state.destinationsMap) {
                val coord = "${value.center.latitude},${value.center.longitude}"
                val lang = Locale.getDefault().language

                val coutry = Locale.getDefault().country
                // Units follow the device region: "us" for US, LR and MM, and "si" for every other
                // country.
                val units = when (coutry) {
                    "US", "LR", "MM" -> "us"
                    else -> "si"
                }

                val url = URL("https://api.darksky.net/forecast/YOUR_DARKSKY_API_KEY/$coord?exclude=minutely,flags,alerts&units=$units&lang=$lang")
                val value = url.readText()
                // The raw response body is kept as a string, so readers must parse it as JSON a
                // second time.
                map[key] = value
            }
            } catch (e: Exception) {
                uiThread { listener(false) }
                return@doAsync
            }
            uiThread {

                val now = System.currentTimeMillis()
                val date = Date(now)
                val dateText = sdf.format(date)
                map["date"] = dateText

                // Gson turns the map into a flat JSON object of strings, one per destination id
                // plus "date".
                val jsonString = Gson().toJson(map)
                val folder = File(context.filesDir, "weatherData")
                FileUtils.saveFile(jsonString.toByteArray(), "weather_${UserHelper.tripId}.json", folder) { isOK ->
                    if (isOK) {
                        listener(true)
                    } else {
                        listener(false)
                    }
                }
            }
        }
    }

}
