/*
 * Stores offline data in a private SharedPreferences file. The two maps are kept as Gson JSON
 * strings and the server update time as a long. Each getter decodes the stored value again on
 * every read, and each setter rewrites the whole value with apply.
 */
package com.belrizo.belrizo.helper

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.belrizo.belrizo.AppCore
import com.belrizo.belrizo.model.OfflineMap

object OfflineHelper {

    private val prefs: SharedPreferences = AppCore.instance.getSharedPreferences(
        PREFS_FILENAME_OFFLINE,
        Context.MODE_PRIVATE
    )

    /**
     * When the key is missing or decodes to nothing, an empty map is returned.
     */
    var travelerTimestamps: Map<String, Long>
        get() = Gson().fromJson(
            this.prefs.getString(OFFLINE_TIMESTAMPS_MAP, ""),
            object : TypeToken<Map<String, Long>>() {
            }.type
        ) ?: mutableMapOf()

        set(value) {
            this.prefs.edit().putString(OFFLINE_TIMESTAMPS_MAP,
                Gson().toJson(value)
            ).apply()
        }

    /**
     * Reads 0 until a value has been written.
     */
    var serverUpdate: Long
        get() = this.prefs.getLong(SERVER_UPDATE_USER, 0L)
        set(value) {
            this.prefs.edit().putLong(SERVER_UPDATE_USER,
                value
            ).apply()
        }

    var offlineMaps: Map<String, OfflineMap>
        get() = Gson().fromJson(
            this.prefs.getString(OFFLINE_MAPS, ""),
            object : TypeToken<Map<String, OfflineMap>>() {
            }.type
        ) ?: mutableMapOf()

        set(value) {
            this.prefs.edit().putString(OFFLINE_MAPS,
                Gson().toJson(value)
            ).apply()
        }
}
