/*
 * Holds one activity's fields and converts them to and from a string-keyed map, using the private
 * key constants so both directions use the same names. The secondary constructor reads a snapshot
 * with safe casts, so a missing or wrongly typed entry leaves its field null. The exceptions are
 * timeZone, which falls back to GMT, and the attendee and rating maps, whose entries are built by
 * AttenderLocationModel.fromMap and FeedbackModel.fromMap. toMap writes the same keys back, and
 * its toFirebase flag only changes how the two modification dates are encoded. id,
 * displayTimeZone, documentTypeChange and the start, end and sorted dates are never read from or
 * written to the map.
 */
package com.belrizo.data.model.base

import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.FieldValue
import com.belrizo.data.model.AttenderLocationModel
import com.belrizo.data.model.FeedbackModel
import com.belrizo.domain.common.toDateBelriZo
import java.util.Date
import java.util.TimeZone

private const val ACTIVITY_NAME_MAP: String = "name"

private const val ACTIVITY_DESCRIPTION_MAP: String = "description"

private const val ACTIVITY_TIMEZONE_MAP: String = "time_zone"

private const val ACTIVITY_ALARM_MAP: String = "alarm"

private const val ACTIVITY_DELETED_MAP: String = "deleted"

private const val ACTIVITY_FEEDBACK_MAP: String = "feedback"

private const val ACTIVITY_ATTENDANCE_MAP: String = "attendance"

private const val ACTIVITY_USERS_MAP: String = "users"

private const val ACTIVITY_ATTENDEES_MAP: String = "attendees"

private const val ACTIVITY_RATINGS_MAP: String = "ratings"

private const val ACTIVITY_SUBGROUP_MAP: String = "subgroups"

private const val ACTIVITY_FILES_MAP: String = "files"

private const val ACTIVITY_REMINDER_MAP: String = "reminder"

private const val ACTIVITY_PRIVACY_MAP: String = "privacy"

private const val HIDE_TIME_MAP: String = "hide_time"

private const val ACTIVITY_MODIFIED_MAP: String = "modified"

private const val ACTIVITY_SERVER_MODIFIED_MAP: String = "server_modified"

open class ActivityModel() {

    var displayTimeZone: TimeZone? = null

    var documentTypeChange: DocumentChange.Type? = null

    var id: String? = null

    var name: String? = null

    var description: String? = null

    var quillDescription: String? = null

    var timeZone: TimeZone? = null

    var alarm: Boolean? = null

    var deleted: Boolean? = null

    var feedback: Boolean? = null

    var attendance: Boolean? = null

    var users: HashMap<String, Boolean>? = null

    var hideTime: Boolean? = null

    var attendees: Map<String, AttenderLocationModel>? = null

    var ratings: Map<String, FeedbackModel>? = null

    var groups: HashMap<String, Boolean>? = null

    var files: HashMap<String, String>? = null

    var reminder: Long? = null

    var privacy: Long? = null

    var startDate: Date? = null

    var endDate: Date? = null

    var sortedDate: Date? = null

    var modified: Date? = null

    /**
     * Null fields are kept as entries under their keys rather than dropped.
     */
    open fun toMap(toFirebase: Boolean): Map<String, Any?> {
        val map = mutableMapOf<String, Any?>()
        map[ACTIVITY_NAME_MAP] = name
        // Stores the zone's ID string, which the constructor turns back into a zone with
        // TimeZone.getTimeZone.
        map[ACTIVITY_TIMEZONE_MAP] = timeZone?.id
        map[ACTIVITY_DESCRIPTION_MAP] = description
        map["quill_description"] = quillDescription
        map[ACTIVITY_ALARM_MAP] = alarm
        map[ACTIVITY_DELETED_MAP] = deleted
        map[ACTIVITY_FEEDBACK_MAP] = feedback
        map[ACTIVITY_ATTENDANCE_MAP] = attendance
        map[ACTIVITY_USERS_MAP] = users
        map[ACTIVITY_ATTENDEES_MAP] = attendees
        map[ACTIVITY_RATINGS_MAP] = ratings
        map[ACTIVITY_SUBGROUP_MAP] = groups
        map[ACTIVITY_FILES_MAP] = files
        map[ACTIVITY_REMINDER_MAP] = reminder
        map[ACTIVITY_PRIVACY_MAP] = privacy
        map[HIDE_TIME_MAP] = hideTime
        if (toFirebase) {
            map[ACTIVITY_MODIFIED_MAP] = modified
            // When no server time is known yet, the FieldValue.serverTimestamp sentinel has
            // Firestore fill in its own time on write.
            map[ACTIVITY_SERVER_MODIFIED_MAP] = serverModified ?: FieldValue.serverTimestamp()
        } else {
            // For the non-Firebase form, both dates become epoch milliseconds, or null when unset.
            map[ACTIVITY_MODIFIED_MAP] = modified?.time
            map[ACTIVITY_SERVER_MODIFIED_MAP] = serverModified?.time
        }
        return map
    }

    constructor(activityId: String, snapshot: Map<String, Any?>) : this() {
        id = activityId
        name = snapshot[ACTIVITY_NAME_MAP] as? String?
        description = snapshot[ACTIVITY_DESCRIPTION_MAP] as? String?
        quillDescription = snapshot["quill_description"] as? String
        // A missing or non-string zone gives GMT, and TimeZone.getTimeZone also returns GMT for an
        // ID it does not recognise.
        timeZone = (snapshot[ACTIVITY_TIMEZONE_MAP] as? String)?.let { TimeZone.getTimeZone(it) }
            ?: TimeZone.getTimeZone("GMT")
        alarm = snapshot[ACTIVITY_ALARM_MAP] as? Boolean?
        deleted = snapshot[ACTIVITY_DELETED_MAP] as? Boolean?
        feedback = snapshot[ACTIVITY_FEEDBACK_MAP] as? Boolean?
        attendance = snapshot[ACTIVITY_ATTENDANCE_MAP] as? Boolean?
        users = snapshot[ACTIVITY_USERS_MAP] as? HashMap<String, Boolean>?
        hideTime = snapshot[HIDE_TIME_MAP] as? Boolean?
        attendees =
            (snapshot[ACTIVITY_ATTENDEES_MAP] as? HashMap<*, *>)?.map { it.key as String to AttenderLocationModel.fromMap(it.value as HashMap<String, Any>) }
                ?.toMap()
        // Like attendees above, each entry's key and value are cast without a safe cast, so a
        // non-String key or a value that is not a HashMap throws ClassCastException instead of
        // yielding null.
        ratings =
            (snapshot[ACTIVITY_RATINGS_MAP] as? HashMap<*, *>)?.map { it.key as String to FeedbackModel.fromMap(it.value as HashMap<String, Any?>) }
                ?.toMap()
        groups = snapshot[ACTIVITY_SUBGROUP_MAP] as? HashMap<String, Boolean>?
        files = snapshot[ACTIVITY_FILES_MAP] as? HashMap<String, String>?
        reminder = snapshot[ACTIVITY_REMINDER_MAP] as? Long? ?: (snapshot[ACTIVITY_REMINDER_MAP] as? Int?)?.toLong()
        // As with reminder, a Long is taken as is and an Int is widened, so 2 stored as Int
        // becomes 2L, while any other type, such as Double, leaves the field null.
        privacy = snapshot[ACTIVITY_PRIVACY_MAP] as? Long? ?: (snapshot[ACTIVITY_PRIVACY_MAP] as? Int?)?.toLong()
        modified = toDateBelriZo(snapshot[ACTIVITY_MODIFIED_MAP])
        serverModified = toDateBelriZo(snapshot[ACTIVITY_SERVER_MODIFIED_MAP])
    }

    /**
     * Declared after the constructor, but its initializer runs during the delegated this() call,
     * before the constructor body, so it does not overwrite the value set there.
     */
    var serverModified: Date? = null
}
