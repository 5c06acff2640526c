/*
 * Extends ActivityTrip with location, hotel, duration, time zone, all-day and meeting URL fields.
 */
package com.belrizo.domain.entities

import java.util.Date
import java.util.TimeZone

class EventTrip: ActivityTrip(), Cloneable {
    var location: ActivityLocation = ActivityLocation()
    var isHotel: Boolean = false
    var duration: Long=0
    var remoteTz: TimeZone? = null
    var allDay = false
    var hotelEndingDate: Date = Date()
    var meetingUrl = ""

    /**
     * Delegates to ActivityTrip's clone and returns Any, so callers must cast the result.
     */
    public override fun clone(): Any {
        return super<ActivityTrip>.clone()
    }
}
