/*
 * Models a travel itinerary with an origin and a destination, each kept as a raw value that may be
 * an EventLocation, a String name or a HashMap, and turned into an EventLocation on first read.
 * The raw fields origin and dataLocationDestin feed the lazy originLocation and destinLocation.
 * Any other raw value falls back to name with the matching time and GeoPoint. Parcelling writes
 * the resolved locations and reads them back into the raw fields.
 */
package com.belrizo.belrizo.model

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.database.PropertyName
import com.google.firebase.firestore.GeoPoint
import java.util.Date
import java.util.HashMap

const val ORIGIN = "origin"
const val DESTINATION = "destin"

class TravelF: ItineraryF, Parcelable {


    lateinit var origin: Any
    lateinit var departure_time: Date
    lateinit var coordinatesOrigin: GeoPoint
    @set:PropertyName("destin")
    lateinit var dataLocationDestin: Any
    /**
     * Computed once on first access and then cached, so origin, departure_time, coordinatesOrigin
     * and name must be set before that first read; later changes to them are not seen.
     */
    @get:PropertyName("origin")
    val originLocation: EventLocation by lazy{
        when (origin) {
            is EventLocation -> origin as EventLocation
            is String -> EventLocation(origin as String, departure_time, coordinatesOrigin)
            is HashMap<*, *> -> EventLocation(origin as HashMap<String, Any>)
            else -> EventLocation(name, departure_time, coordinatesOrigin)
        }
    }
    lateinit var coordinatesDestin: GeoPoint
    lateinit var timeDestin: Date

    /**
     * Resolves the same way as originLocation; a String value "Lima" gives EventLocation("Lima",
     * timeDestin, coordinatesDestin).
     */
    @get:PropertyName("destin")
    val destinLocation: EventLocation by lazy{
        when (dataLocationDestin) {
            is EventLocation -> dataLocationDestin as EventLocation
            is String -> EventLocation(dataLocationDestin as String, timeDestin, coordinatesDestin)
            is HashMap<*, *> -> EventLocation(dataLocationDestin as HashMap<String, Any>)
            else -> EventLocation(name, timeDestin, coordinatesDestin)
        }
    }



    /**
     * Reads values in exactly the order writeToParcel writes them. Times and coordinates are not
     * in the parcel, so they are reset to now and (0.0, 0.0). Origin and destin come back as
     * EventLocation, so the lazy getters never reach those reset values.
     */
    constructor(parcel: Parcel) {

        dataLocationItinerary = parcel.readParcelable<EventLocation>(EventLocation::class.java.classLoader) ?: EventLocation()
        origin = parcel.readParcelable<Parcelable>(EventLocation::class.java.classLoader) ?: EventLocation()
        name = parcel.readString() ?: ""
        alarm = parcel.readByte() != 0.toByte()
        reminder = parcel.readLong()
        attendance = parcel.readByte() != 0.toByte()
        feedback = parcel.readByte() != 0.toByte()
        privacy = parcel.readLong()
        tempDescription = parcel.readString() ?: ""
        timeZone = parcel.readString() ?: ""
        files = parcel.readSerializable() as HashMap<String, String>
        departure_time = Date()
        coordinatesOrigin = GeoPoint(0.0, 0.0)
        dataLocationDestin = parcel.readParcelable<Parcelable>(EventLocation::class.java.classLoader) ?: EventLocation()
        coordinatesDestin = GeoPoint(0.0, 0.0)
        timeDestin = Date()
    }

    /**
     * Plain Any values send both lazy getters to their else branch, which builds the locations
     * from name.
     */
    constructor() {
        origin = Any()
        departure_time = Date()
        coordinatesOrigin = GeoPoint(0.0, 0.0)
        dataLocationDestin = Any()
        coordinatesDestin = GeoPoint(0.0, 0.0)
        timeDestin = Date()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(dataLocationItinerary, flags)
        // Reading originLocation here forces its lazy resolution, so the parcel holds an
        // EventLocation.
        parcel.writeParcelable(originLocation, flags)
        parcel.writeString(name)
        parcel.writeByte(if (alarm) 1 else 0)
        parcel.writeLong(reminder)
        parcel.writeByte(if (attendance) 1 else 0)
        parcel.writeByte(if (feedback) 1 else 0)
        parcel.writeLong(privacy)
        parcel.writeString(tempDescription)
        parcel.writeString(timeZone)
        parcel.writeSerializable(files)
        parcel.writeParcelable(destinLocation, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TravelF> {
        override fun createFromParcel(parcel: Parcel): TravelF {
            return TravelF(parcel)
        }

        override fun newArray(size: Int): Array<TravelF?> {
            return arrayOfNulls(size)
        }
    }
}
