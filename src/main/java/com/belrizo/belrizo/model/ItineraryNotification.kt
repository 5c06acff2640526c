/*
 * Plain data holder for an itinerary notification, with defaults on every constructor parameter so
 * it can be built empty. Its companion holds string constants for itinerary types and notification
 * kinds.
 */
package com.belrizo.belrizo.model

import java.util.Date

/**
 * Itinerary reminder gather class.
 */
class ItineraryNotification(
    var notification_id: Int = 0,
    var itinerary_notification_id: String? = "",
    var itenerary_id: String? = "",
    var itenerary_type: String? = "",
    var itenerary_name: String? = "",
    var itenerary_desc: String? = "",
    var notif_type: String = "",
    var notificationDate: Date? = Date()
) {
    /**
     * These are val, not const val, so Java reaches them through getters on Companion.
     */
    companion object {

        /**
         * Itinerary notification static fields.
         */
        val EVENT_TYPE = "itinerary_event"
        val TRAVEL_TYPE = "itinerary_travel"
        val SURVEY_TYPE = "itinerary_survey"

        val ALARM_NOTIF = "alarm"
        val REMINDER_NOTIF = "reminder"
        val FEEDBACK_NOTIF = "feedback"
        val ATTENDANCE_NOTIF = "attendance"
    }
}
