/*
 * Holds a location attached to an itinerary and converts it to and from Firebase maps. parse fills
 * the fields from a map and accepts the date as Date, Timestamp or Long, and the coordinates as
 * GeoPoint or a nested map. serialize builds the reverse map, either for Firebase (Date and
 * GeoPoint) or in a plain form (milliseconds and the coordinates' own serialize output). The
 * parcel carries only name, address and wikiCode, so date and coordinates fall back to their
 * defaults after unparceling.
 */
package com.belrizo.belrizo.model

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.Timestamp
import com.google.firebase.firestore.GeoPoint
import java.util.Date

/**
 * Itinerary location data.
 */
class ItineraryLocation() : Parcelable {
    // Coordinates
    var coordinates: ItineraryCoordinates? = null

    // Location date
    var date: Date = Date()

    // Location name
    var name: String? = null

    // Location address
    var address: String? = null

    var wikiCode: String? = null

    /**
     * After unparceling, date is the current time and coordinates is null.
     */
    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        address = parcel.readString()
        wikiCode = parcel.readString()
    }

    /**
     * Parse the data coming from firebase.
     *
     * @param map data coming from firebase.
     */
    @Suppress("UNCHECKED_CAST")
    fun parse(map: Map<String, Any?>) {
        // A missing or unrecognised date becomes the current time, not null.
        this.date = dateCaster(map["date"]) ?: Date()
        // as? yields null when the key is absent or the value is not a String, clearing any
        // earlier value.
        this.name = map[ItineraryLocation.Name] as? String
        this.address = map[ItineraryLocation.Address] as? String
        this.wikiCode = map[ItineraryLocation.WikiCode] as? String

        // Any other type, including an absent key, leaves the existing coordinates unchanged.
        when (val coordinates = map[Coordinates]) {
            is GeoPoint -> {
                this.coordinates = ItineraryCoordinates(coordinates)
            }
            is Map<*, *> -> {
                // The cast is unchecked, so the entries' value types are not verified here.
                this.coordinates =
                    ItineraryCoordinates(coordinates as Map<String, Double>)
            }
        }
    }

    /**
     * Return a date object from the referenced value coming from firebase.
     *
     * @return reference as date, [Date] object.
     */
    private fun dateCaster(value: Any?): Date? {
        // null or any other type, such as a date stored as a String, returns null, which parse
        // replaces with now.
        return when (value) {
            is Date -> {
                value
            }
            is Timestamp -> {
                return value.toDate()
            }
            is Long -> {
                return Date(value)
            }
            else -> {
                return null
            }
        }
    }

    /**
     * Parse the data to firebase.
     *
     * @return the data in map format ready to be sent to firebase.
     */
    fun serialize(toFirebase: Boolean): Map<String, Any> {
        // Null name, wikiCode, address and coordinates are left out, not stored as null; the date
        // is always present.
        val serialization = mutableMapOf<String, Any>()

        this.name?.let {
            serialization[ItineraryLocation.Name] = it
        }

        this.wikiCode?.let {
            serialization[ItineraryLocation.WikiCode] = it
        }

        this.address?.let {
            serialization[ItineraryLocation.Address] = it
        }
        // true stores Date and GeoPoint; false stores epoch milliseconds, e.g. Date(1500) becomes
        // 1500L, which dateCaster accepts back.
        if (toFirebase) {
            serialization[ItineraryLocation.Date] = this.date

            this.coordinates?.let {
                serialization[ItineraryLocation.Coordinates] = it.toGeo()
            }
        } else {
            serialization[ItineraryLocation.Date] = this.date.time

            this.coordinates?.let {
                serialization[ItineraryLocation.Coordinates] = it.serialize()
            }
        }

        return serialization
    }

    /**
     * The field order must match the parcel constructor's reads.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(address)
        parcel.writeString(wikiCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The key names are shared by parse and serialize, so both sides use the same keys.
     */
    companion object CREATOR : Parcelable.Creator<ItineraryLocation> {
        const val Name = "name"
        const val WikiCode = "wiki_code"
        const val Address = "address"
        const val Date = "date"
        const val Coordinates = "coordinates"

        override fun createFromParcel(parcel: Parcel): ItineraryLocation {
            return ItineraryLocation(parcel)
        }

        override fun newArray(size: Int): Array<ItineraryLocation?> {
            return arrayOfNulls(size)
        }
    }
}
