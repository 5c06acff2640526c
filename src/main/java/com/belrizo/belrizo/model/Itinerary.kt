/*
 * Itinerary is the base model for a scheduled item that moves between Firestore documents, a local
 * map form and Android parcels. The map constructor and serialize use the same keys, so a record
 * can be written and read back, with serialize choosing Firestore-ready values or plain epoch
 * numbers. The parcel constructor and writeToParcel carry only a subset of fields, in a fixed
 * order. The helper checks compare the start and end dates and the current user's id against the
 * users and attendees maps. The companion object builds parcels and collects locally changed Event
 * and Travel entries from the app store for upload.
 */
package com.belrizo.belrizo.model

import android.annotation.SuppressLint
import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FieldValue
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.extension.addMinutes
import com.belrizo.belrizo.extension.atTime
import com.belrizo.belrizo.extension.isLater
import com.belrizo.belrizo.helper.UserHelper
import java.util.Date
import java.util.TimeZone

@SuppressLint("ParcelCreator")
open class Itinerary() : Parcelable {
    var id = ""
    var name = ""
    var reminder = ItineraryReminder.never.type
    var modified = Date()
    var groups = hashMapOf<String, Boolean>()
    var files = hashMapOf<String, String>()
    var users = hashMapOf<String, Boolean>()
    var attendees = hashMapOf<String, StandardLocation>()
    var ratings = hashMapOf<String, Feedback>()
    var privacy = ItineraryPrivacy.group.type
    var timeZone: TimeZone = TimeZone.getDefault()
    var endDate = Date() addMinutes 15L
    var startDate = Date()
    var description: String? = null
    var deleted = false
    var alarm = false
    var attendance = false
    var feedback = false
    var serverModified: Date? = null

    /**
     * Reads fields in exactly the order writeToParcel writes them, so the two must change
     * together. Times, time zone, maps and serverModified are not in the parcel and keep their
     * defaults.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString() ?: ""
        name = parcel.readString() ?: ""
        description = parcel.readString()
        deleted = parcel.readByte() != 0.toByte()
        alarm = parcel.readByte() != 0.toByte()
        reminder = parcel.readLong()
        privacy = parcel.readLong()
        attendance = parcel.readByte() != 0.toByte()
        feedback = parcel.readByte() != 0.toByte()
    }

    /**
     * Any key that is missing or has the wrong type falls back to a default rather than throwing.
     */
    constructor(id: String, data: Map<String, Any?>) : this() {
        this.id = id
        this.name = (data["name"] as? String) ?: ""
        // An unknown zone id makes TimeZone.getTimeZone return GMT, not null.
        this.timeZone = TimeZone.getTimeZone((data["time_zone"] as? String) ?: TimeZone.getDefault().id) ?: TimeZone.getDefault()
        this.description = (data["description"] as? String) ?: ""
        this.alarm = (data["alarm"] as? Boolean) ?: false
        this.deleted = (data["deleted"] as? Boolean) ?: false
        this.feedback = (data["feedback"] as? Boolean) ?: false
        this.attendance = (data["attendance"] as? Boolean) ?: false
        this.users = (data["users"] as? HashMap<String, Boolean>) ?: hashMapOf()
        this.attendees = (data["attendees"] as? HashMap<String, StandardLocation>) ?: hashMapOf()
        this.ratings = (data["ratings"] as? HashMap<String, Feedback>) ?: hashMapOf()
        this.groups = (data["subgroups"] as? HashMap<String, Boolean>) ?: hashMapOf()
        this.files = (data["files"] as? HashMap<String, String>) ?: hashMapOf()
        // Firestore hands integers back as Long, while locally built maps may hold Int; both are
        // accepted before falling back to never.
        this.reminder = (data["reminder"] as? Long) ?: (data["reminder"] as? Int)?.toLong() ?: ItineraryReminder.never.type
        this.privacy = (data["privacy"] as? Long) ?: (data["privacy"] as? Int)?.toLong() ?: ItineraryPrivacy.group.type
        this.modified = dateCaster(data["modified"]) ?: Date()
        this.serverModified = dateCaster(data["server_modified"])
    }

    /**
     * Accepts every form a date can arrive in: a Date, a Firestore Timestamp, or epoch
     * milliseconds as a Long or Double. A Double such as 1.5e12 is truncated to 1500000000000 ms.
     */
    fun dateCaster(serverDate: Any?): Date? {
        return when (serverDate) {
            is Date -> serverDate
            is Timestamp -> serverDate.toDate()
            is Long -> Date(serverDate)
            is Double -> Date(serverDate.toLong())
            else -> null
        }
    }

    /**
     * With isServerData true, Date objects are kept and a missing serverModified becomes a server
     * timestamp placeholder for Firestore to fill. Otherwise both become epoch millis, which
     * dateCaster can read back.
     */
    open fun serialize(isServerData: Boolean): Map<String, Any?> {
        val map = mutableMapOf<String, Any?>()
        map["name"] = name
        map["time_zone"] = timeZone.id
        map["description"] = description
        map["alarm"] = alarm
        map["deleted"] = deleted
        map["feedback"] = feedback
        map["attendance"] = attendance
        map["users"] = users
        map["attendees"] = attendees
        map["ratings"] = ratings
        map["subgroups"] = groups
        map["files"] = files
        map["reminder"] = reminder
        map["privacy"] = privacy
        if (isServerData) {
            map["modified"] = modified
            map["server_modified"] = serverModified ?: FieldValue.serverTimestamp()
        } else {
            map["modified"] = modified.time
            map["server_modified"] = serverModified?.time
        }
        return map
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(description)
        dest.writeByte((if (deleted) 1 else 0).toByte())
        dest.writeByte((if (alarm) 1 else 0).toByte())
        dest.writeLong(reminder)
        dest.writeLong(privacy)
        dest.writeByte((if (attendance) 1 else 0).toByte())
        dest.writeByte((if (feedback) 1 else 0).toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Joining needs public privacy and the current uid missing from users.
     */
    fun canJoin(): Boolean {
        return privacy == ItineraryPrivacy.public.type && !users.containsKey(UserHelper.uid) && this.endDate.atTime()
    }

    fun isCheckInTime(): Boolean {
        return this.startDate.isLater() && this.endDate.atTime()
    }

    fun canCheckIn(): Boolean {
        // Also requires that the current uid has not already checked in, that is, has no entry in
        // attendees.
        return this.isCheckInTime() && !this.attendees.containsKey(UserHelper.uid)
    }

    fun isPublic(): Boolean {
        return this.privacy == ItineraryPrivacy.public.type
    }

    fun isGroup(): Boolean {
        return this.privacy == ItineraryPrivacy.group.type
    }

    /**
     * Takes the point from the location of an Event or the origin of a Travel. Any other subclass
     * gets an empty Location. Any exception from distanceTo is returned as -1.
     */
    fun distanceFromTwoPoint(meLocation: Location): Float {
        val eventLocation: Location? = if (this is Event) this.location.coordinates?.toLocation()
        else if (this is Travel) this.origin.coordinates?.toLocation()
        else Location("")

        return try {
            meLocation.distanceTo(eventLocation)
        } catch (e: java.lang.Exception) {
            -1f
        }
    }

    // Minutes between the itinerary's date and the given timestamp
    fun timeAgo(meTimeStamp: Timestamp): Long {
        // Uses the current time when the itinerary is neither an Event nor a Travel.
        val itineraryDate: Long = when (this) {
            is Event -> this.location.date
            is Travel -> this.origin.date
            else -> Date()
        }.time

        // Example: itinerary at 10:30 and timestamp at 10:00 gives 1,800,000 ms, then 1800 s, then
        // 30 minutes. The result is negative when the itinerary is earlier, and integer division
        // drops partial minutes.
        val result: Long = (itineraryDate - meTimeStamp.toDate().time) / 1000
        return result / 60
    }

    fun hasFeedback(): Boolean {
        // Strictly after endDate, so feedback stays closed at the exact end instant.
        return Date().after(this.endDate) && this.feedback
    }

    companion object CREATOR : Parcelable.Creator<Itinerary> {
        override fun createFromParcel(parcel: Parcel): Itinerary {
            return Itinerary(parcel)
        }

        override fun newArray(size: Int): Array<Itinerary?> {
            return arrayOfNulls(size)
        }

        // Collects events and travels modified locally after the given time and not yet newer on the server side
        fun fetchItineraryDataFrom(updatedTime: Long, serverLastUpdate: Long?): HashMap<String, Any> {
            val updated = Date(updatedTime)
            val events = hashMapOf<String, Any>()
            val travels = hashMapOf<String, Any>()
            appStore.state.eventsMap.forEach { (_, itinerary) ->
                val isRecent = itinerary.serverModified?.let { it > Date(serverLastUpdate!!) } ?: true
                // Example: with updatedTime 1000 and modified 1500 ms, the entry is included.
                // Entries that are neither Event nor Travel are skipped.
                if (updated < itinerary.modified && isRecent) {
                    when (itinerary) {
                        is Event -> events[itinerary.id] = itinerary.serialize(false)
                        is Travel -> travels[itinerary.id] = itinerary.serialize(false)
                    }
                }
            }
            val result = hashMapOf<String, Any>()
            result["events"] = events
            result["travels"] = travels
            return result
        }
    }
}
