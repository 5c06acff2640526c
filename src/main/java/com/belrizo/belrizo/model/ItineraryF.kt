/*
 * Holds an itinerary's fields so Firestore can map them and Android components can pass them as a
 * Parcelable. The modified and description setters accept several input types. Modified turns Long
 * milliseconds and Firestore Timestamp into Date. Description sends String values to
 * tempDescription and stores any other value. Only name, the four flags, id, privacy, reminder,
 * files and timeZone go through the parcel, and the parcel constructor and writeToParcel must keep
 * the same field order.
 */
package com.belrizo.belrizo.model

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.Timestamp
import com.google.firebase.firestore.PropertyName
import java.util.Date

/**
 * Itinerary node.
 */
open class ItineraryF() : Parcelable {
    // Name.
    var name: String = ""

    // Modified date.
    private var _modified: Any = Date()
    /**
     * Reads always cast to Date, so the stored value must end up a Date; setting any other type,
     * such as a String, makes the getter throw ClassCastException.
     */
    var modified: Any
        get() {
            return _modified as Date
        }
        set(value) {
            // Long is taken as epoch milliseconds, so setting 0L stores Date(0); a Date falls
            // through the else branch unchanged.
            _modified = when (value) {
                is Long -> {
                    Date(value)
                }
                is Timestamp -> {
                    value.toDate()
                }
                else -> {
                    value
                }
            }
        }

    // Alarm
    var alarm = false

    // Attendance
    var attendance = false

    // Delete flag.
    var deleted = false

    // Feedback switch.
    var feedback = false

    // Itinerary id.
    var id: String? = ""

    // Server modified date.
    var serverModified = Date(0)

    // Itinerary privacy value.
    var privacy: Long = ItineraryPrivacy.group.type

    // Itinerary reminder.
    var reminder: Long = ItineraryReminder.never.type

    // List of user in the itinerary.
    var users: HashMap<String, Boolean> = HashMap()

    // Itinerary files documents.
    var files: HashMap<String, String> = HashMap()

    // Itinerary event location.
    var dataLocationItinerary: EventLocation = EventLocation()

    // Itinerary date.
    var time: Date = Date()

    /**
     * Description state.
     */
    var tempDescription = ""
    private var _description: Any = Any()
    var description: Any
        get() = _description
        set(value) {
            // A String never reaches _description, so the getter returns only non-String values
            // set here or the initial Any().
            when (value) {
                is String -> {
                    tempDescription = value
                }
                else -> {
                    _description = value
                }
            }
        }

    /**
     * Firestore reads and writes this property under the key time_zone, the same as the Timezone
     * constant.
     */
    @set:PropertyName("time_zone")
    @get:PropertyName("time_zone")
    var timeZone: String = ""

    /**
     * Reads must follow writeToParcel's order exactly; fields it does not write keep their
     * defaults, and null strings become "".
     */
    constructor(parcel: Parcel) : this() {
        name = parcel.readString() ?: ""
        alarm = parcel.readByte() != 0.toByte()
        attendance = parcel.readByte() != 0.toByte()
        deleted = parcel.readByte() != 0.toByte()
        feedback = parcel.readByte() != 0.toByte()
        this.id = parcel.readString() ?: ""
        privacy = parcel.readLong()
        reminder = parcel.readLong()
        // Files travel through Java serialization, and the cast to HashMap<String, String> is
        // unchecked.
        this.files = parcel.readSerializable() as HashMap<String, String>
        this.timeZone = parcel.readString() ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeByte(if (alarm) 1 else 0)
        parcel.writeByte(if (attendance) 1 else 0)
        parcel.writeByte(if (deleted) 1 else 0)
        parcel.writeByte(if (feedback) 1 else 0)
        parcel.writeString(this.id)
        parcel.writeLong(privacy)
        parcel.writeLong(reminder)
        parcel.writeSerializable(files)
        parcel.writeString(this.timeZone)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ItineraryF> {
        override fun createFromParcel(parcel: Parcel): ItineraryF {
            return ItineraryF(parcel)
        }

        override fun newArray(size: Int): Array<ItineraryF?> {
            return arrayOfNulls(size)
        }
    }
}
