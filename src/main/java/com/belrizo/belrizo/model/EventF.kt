package com.belrizo.belrizo.model

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.GeoPoint
import com.google.firebase.firestore.PropertyName
import com.google.gson.annotations.SerializedName
import java.io.Serializable

const val Location = "location"
const val IsHotel = "hotel"
const val Duration = "duration"

/**
 * Extends from [ItineraryF] adding the variables for add an event in the trip timeline
 *
 * @see ItineraryF
 */
class EventF() : ItineraryF(), Parcelable {

    var location = Any()
        set(value) {
            // Every assignment is stored as an EventLocation. A map, such as Firestore data, is
            // parsed field by field, an EventLocation is kept as given, a String becomes the name,
            // and anything else falls back to the itinerary name. The String and fallback paths
            // copy time and coordinates as they
            // are now, so set those first.
            field = when (value) {
                is HashMap<*, *> ->
                    EventLocation(value as HashMap<String, Any>)
                is EventLocation -> value
                is String -> EventLocation(value, time, coordinates)
                else -> EventLocation(super.name, time, coordinates)
            }
        }

    var coordinates = GeoPoint(0.0, 0.0)

    @SerializedName("hotel")
    var isHotel = false

    @set:PropertyName(value = Duration)
    var duration: Int = 0

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value.
     */
    constructor(parcel: Parcel) : this() {
        isHotel = parcel.readByte() != 0.toByte()
        location = parcel.readParcelable(EventLocation::class.java.classLoader) ?: EventLocation()
        super.dataLocationItinerary = parcel.readParcelable(EventLocation::class.java.classLoader)
                ?: EventLocation()
        super.name = parcel.readString() ?: ""
        super.alarm = parcel.readByte() != 0.toByte()
        super.reminder = parcel.readLong()
        super.attendance = parcel.readByte() != 0.toByte()
        super.feedback = parcel.readByte() != 0.toByte()
        super.privacy = parcel.readLong()
        super.tempDescription = parcel.readString() ?: ""
        super.timeZone = parcel.readString() ?: ""
        duration = parcel.readInt()
        super.files = parcel.readSerializable() as HashMap<String, String>
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (isHotel) 1 else 0)
        // The parcel constructor reads the first into location and the second into
        // dataLocationItinerary.
        parcel.writeParcelable(location as EventLocation, flags)
        parcel.writeParcelable(dataLocationItinerary, flags)
        parcel.writeString(super.name)
        parcel.writeByte(if (alarm) 1 else 0)
        parcel.writeLong(super.reminder)
        parcel.writeByte(if (attendance) 1 else 0)
        parcel.writeByte(if (feedback) 1 else 0)
        parcel.writeLong(super.privacy)
        parcel.writeString(super.tempDescription)
        parcel.writeString(super.timeZone)
        parcel.writeInt(duration)
        parcel.writeSerializable(super.files as Serializable)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EventF> {
        override fun createFromParcel(parcel: Parcel): EventF {
            return EventF(parcel)
        }

        override fun newArray(size: Int): Array<EventF?> {
            return arrayOfNulls(size)
        }
    }

}
