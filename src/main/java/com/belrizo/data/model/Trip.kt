/*
 * Trip record whose properties mostly use snake_case names. PropertyName on getter and setter maps
 * the three camelCase properties to snake_case fields. The snapshot constructor sets only trip_id
 * and the two dates and leaves every other field at its default.
 */
package com.belrizo.data.model

import com.google.firebase.Timestamp
import com.google.firebase.firestore.PropertyName
import java.util.Date

class Trip() {
    var trip_id: String = ""

    var name: String = ""

    var user_ids: HashMap<String, Boolean> = hashMapOf()

    var removed_users: HashMap<String, Boolean> = hashMapOf()

    var company: String = ""

    var privacy: String = ""

    var status: String = ""

    var type: String = ""

    var emergency_message: String = ""

    var contact: String = ""

    var wilderness: Boolean = false

    var files: HashMap<String, String> = hashMapOf()

    var files_path: HashMap<String, String> = hashMapOf()

    var show_expenses: Boolean = false

    var activity_notifications: Boolean = false

    @get:PropertyName("start_date")
    @set:PropertyName("start_date")
    var startDate: Date = Date()

    @get:PropertyName("end_date")
    @set:PropertyName("end_date")
    var endDate: Date = Date()


    @get:PropertyName("force_location")
    @set:PropertyName("force_location")
    var forceLocation: Boolean = false

    constructor(trip_id: String, snapshot: Map<String, Any?>): this() {
        this.trip_id = trip_id
        this.startDate = dateCaster(snapshot["start_date"]) ?: Date()
        this.endDate = dateCaster(snapshot["end_date"]) ?: Date()
    }

    /**
     * Accepts a Date, a Firebase Timestamp, or epoch milliseconds as a Long or a Double, with any
     * fraction dropped. Anything else, null included, gives null, and the constructor then uses
     * the current time.
     */
    fun dateCaster(value: Any?): Date? {
        return when(value) {
            is Date -> value
            is Timestamp -> value.toDate()
            is Long -> Date(value)
            is Double -> Date(value.toLong())
            else -> null
        }
    }
}
