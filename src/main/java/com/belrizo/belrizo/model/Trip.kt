/*
 * Holds a trip's settings, member maps and file maps as mutable fields with defaults, mapped to
 * stored keys through property names. The snapshot constructor sets only the id and the two dates.
 * It converts each raw date value through dateCaster and falls back to the current time.
 */
package com.belrizo.belrizo.model

import com.google.firebase.Timestamp
import com.google.firebase.firestore.PropertyName
import java.util.Date
import java.util.HashMap

class Trip {
    var audio_guides: Boolean = false
    var privacy = ""
    var status = ""
    var company = ""
    var name = ""
    var trip_id = ""
    var chat_settings = 0
    var show_expenses = false
    var addons = HashMap<String, Boolean>()
    var hide_birthdays = false
    var description: String = ""
    var type: String = ""
    var virtual: Boolean = false // A virtual trip
    var activity_notifications = false

    // Dates
    var startDate: Date = Date()
        /**
         * Annotating both accessors maps startDate to the "start_date" key when reading and
         * writing; endDate does the same with "end_date".
         */
        @PropertyName("start_date")
        set(value) {
            field = value
        }
        @PropertyName("start_date")
        get

    var endDate: Date = Date()
        @PropertyName("end_date")
        set(value) {
            field = value
        }
        @PropertyName("end_date")
        get
    var emergency_message = ""
    var contact = ""
    var user_ids: HashMap<String, Boolean> = HashMap() // Users in trip
    var removed_users: HashMap<String, Boolean> = HashMap() // Removed users
    var user_requests: HashMap<String, Boolean> = HashMap() // User requests in a trip

    // Files
    var files: HashMap<String, String> = HashMap()
    var files_path: HashMap<String, String> = HashMap()

    // Trip wilderness
    var wilderness: Boolean = false

    @get:PropertyName("force_location")
    @set:PropertyName("force_location")
    var forceLocation = false

    /**
     * All other fields keep their defaults, and a missing or unsupported date value becomes the
     * time of construction.
     */
    constructor(trip_id: String, snapshot: Map<String, Any?>) {
        this.trip_id = trip_id
        this.startDate = dateCaster(snapshot["start_date"]) ?: Date()
        this.endDate = dateCaster(snapshot["end_date"]) ?: Date()
    }

    constructor()

    /**
     * Long values are taken as epoch milliseconds and Doubles are truncated, so 1500.9 gives
     * Date(1500). Anything else, including null, returns null.
     */
    fun dateCaster(value: Any?): Date? {
        return when (value) {
            is Date -> value
            is Timestamp -> value.toDate()
            is Long -> Date(value)
            is Double -> Date(value.toLong())
            else -> null
        }
    }
}
