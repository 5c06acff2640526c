/*
 * Models a trip with dates, privacy, members, attendees and ratings, and uses the current time to
 * decide whether a user may join, check in or give feedback. The distance and elapsed-time helpers
 * read the place from an EventTrip's location or a TravelTrip's departure, and fall back to
 * defaults for other subclasses.
 */
package com.belrizo.domain.entities

import android.location.Location
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentChange
import com.belrizo.domain.common.atTime
import com.belrizo.domain.common.isLater
import com.belrizo.domain.common.reduceMinutes
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

const val EMPTY_LONG = 0L
const val EMPTY_INT = 0
const val INT_ONE = 1
const val EMPTY_VALUE = ""

open class ActivityTrip: Cloneable {
    var id: String = EMPTY_VALUE
    var name: String = EMPTY_VALUE
    var description: String = EMPTY_VALUE
    var quillDescription: String = EMPTY_VALUE
    var timeZone: TimeZone = TimeZone.getTimeZone("GMT")
    var displayTimeZone: TimeZone = TimeZone.getTimeZone("GMT")
    var endDate: Date = Date()
    var startDate: Date = Date()
    var sortedDate: Date = Date()
    var modified: Date = Date()
    var serverModified: Date = Date()
    /**
     * The default 2 matches ActivityPrivacy.group.
     */
    var privacy: Long = 2L
    var groups = HashMap<String, Boolean>()
    var files = HashMap<String, String>()
    var users = HashMap<String, Boolean>()
    var attendees: Map<String, AttenderLocationTrip> = HashMap()
    var ratings: Map<String, FeedbackTrip> = HashMap()

    var containsPdf: Boolean = false
    var attendance: Boolean = false
    var feedback: Boolean = false
    var isFirst: Boolean = false
    var reminder: Long = EMPTY_LONG
    var hideTime: Boolean = false
    var deleted: Boolean = false
    var alarm: Boolean = false
    var documentTypeChange: DocumentChange.Type = DocumentChange.Type.ADDED

    fun isPublic(): Boolean { return this.privacy == ActivityPrivacy.public.type }
    fun isGroup(): Boolean { return this.privacy == ActivityPrivacy.group.type }
    /**
     * Open while now is past 30 minutes before startDate (15 subtracted here plus 15 in isLater)
     * and endDate is still ahead; for a 10:00 start, check-in opens after 9:30.
     */
    fun isCheckInTime(): Boolean { return this.startDate.reduceMinutes(15).isLater() && this.endDate.atTime() }
    /**
     * Only public trips that the user is not already in and that have not ended.
     */
    fun canJoin(userUid: String): Boolean { return ((this.privacy == ActivityPrivacy.public.type) && !this.users.containsKey(userUid)) && this.endDate.atTime() }
    fun canCheckIn(userId: String): Boolean { return this.isCheckInTime() && !this.attendees.containsKey(userId) }

    fun distanceFromTwoPoint(meLocation: Location): Float {
        val location: Location = when (this) {
            is EventTrip -> this.location.coordinates.toLocation()
            is TravelTrip -> this.departure.coordinates.toLocation()
            else -> Location("")
        }

        // A location with either coordinate at 0.0, including the default used for other
        // subclasses, gives -1.
        if (location.latitude != 0.0 && location.longitude != 0.0){
            try {
                return meLocation.distanceTo(location)
            } catch (ignored: Exception) { }
        }
        return -1.0f
    }

    fun timeAgo(timestamp: Timestamp): Long {
        val dateBase = when (this) {
            is EventTrip -> this.location.date
            is TravelTrip -> this.departure.date
            else -> Date()
        }
        // Whole minutes from timestamp to the base date, truncated toward zero: base 12:00 and
        // timestamp 11:30 give 30; a later timestamp gives a negative value.
        return ((dateBase.time - timestamp.toDate().time) / 1000) / 60
    }

    fun hasFeedback(): Boolean {
        return Date().after(this.endDate) && this.feedback
    }

    fun getDayDtz(): Int {
        // Uses the device's default time zone, not timeZone or displayTimeZone.
        return Calendar.getInstance().apply {
            this.time = startDate
        }.get(Calendar.DATE)
    }

    public override fun clone(): Any {
        return super.clone() as ActivityTrip
    }

}
