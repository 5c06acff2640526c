/*
 * Holds one place for an itinerary event: an address, coordinates, a name and a date. It can be
 * built from a field map, from a name, time and coordinates, from an ItineraryLocationBridgefy, or
 * from a parcel, and any field missing from a map or bridge object keeps a default. Parcelling
 * writes and reads the fields in one fixed order.
 */
package com.belrizo.belrizo.model

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.Timestamp
import com.google.firebase.firestore.GeoPoint
import com.belrizo.belrizo.extension.readDate
import com.belrizo.belrizo.extension.writeDate
import com.belrizo.belrizo.offline.model.ItineraryLocationBridgefy
import java.util.Date

class EventLocation() : Parcelable {

    var address = ""
    var coordinates = GeoPoint(0.0, 0.0)
    var name = ""
    var date: Date = Date()

    constructor(data: HashMap<String, Any>) : this() {
        address = if (data["address"] != null) data["address"] as String else ""
        // Coordinates may arrive as a GeoPoint or as a map of Double "lat" and "long" values; any
        // other shape leaves them at (0.0, 0.0).
        if (data["coordinates"] != null && data["coordinates"] is GeoPoint) {
            coordinates = data["coordinates"] as GeoPoint
        } else if (data["coordinates"] != null && data["coordinates"] is HashMap<*, *>) {
            val dataCoordinate = data["coordinates"] as HashMap<*, *>
            val coordinates = Coordinates(dataCoordinate["lat"] as Double, dataCoordinate["long"] as Double)
            this.coordinates = GeoPoint(coordinates.lat, coordinates.long)
        }

        // A Long of 1000 becomes Date(1000), one second after the epoch. A missing or unrecognised
        // value gives Date(0), not the current time that the no-argument constructor sets.
        date = if (data["date"] != null) {
            when (val dateValue = data["date"]) {
                is Timestamp -> dateValue.toDate()
                is Date -> dateValue
                is Long -> Date(dateValue)
                is Double -> Date(dateValue.toLong())
                else -> Date(0)
            }
        } else Date(0)

        name = if (data["name"] != null) data["name"] as String else ""
    }

    constructor(nameData: String, time: Date, coordinates: GeoPoint?) : this() {
        name = nameData
        date = time
        this.coordinates = coordinates ?: GeoPoint(0.0, 0.0)
    }

    constructor(locationBridgefy: ItineraryLocationBridgefy) : this() {
        name = locationBridgefy.name ?: ""
        address = locationBridgefy.address ?: ""
        date = Date(locationBridgefy.date)
        // Missing bridge coordinates default each axis to 0.0 on its own.
        coordinates = GeoPoint(locationBridgefy.coordinates?.lat ?: 0.0,
                locationBridgefy.coordinates?.long ?: 0.0)
    }

    constructor(parcel: Parcel) : this() {
        address = parcel.readString() ?: ""
        // Kotlin evaluates arguments left to right, so the first double read is the latitude,
        // matching writeToParcel.
        coordinates = GeoPoint(parcel.readDouble(), parcel.readDouble())
        name = parcel.readString() ?: ""
        date = parcel.readDate()
    }

    /**
     * This order must mirror the parcel constructor exactly: address, latitude, longitude, name,
     * date.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address)
        parcel.writeDouble(coordinates.latitude)
        parcel.writeDouble(coordinates.longitude)
        parcel.writeString(name)
        parcel.writeDate(date)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EventLocation> {

        override fun createFromParcel(parcel: Parcel): EventLocation {
            return EventLocation(parcel)
        }

        override fun newArray(size: Int): Array<EventLocation?> {
            return arrayOfNulls(size)
        }

    }
}
