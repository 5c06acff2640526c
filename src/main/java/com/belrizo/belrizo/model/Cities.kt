/*
 * Holds a city record that Firestore fills through the PropertyName accessors, whose stored names
 * are snake_case, and that Android passes between components as a Parcelable. The parcel
 * constructor must read values in exactly the order writeToParcel writes them: four strings, the
 * time zone id, then three latitude and longitude pairs. destinId is never written to the parcel,
 * so a copy rebuilt from one always has it empty.
 */
package com.belrizo.belrizo.model

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.database.Exclude
import com.google.firebase.firestore.GeoPoint
import com.google.firebase.firestore.PropertyName
import java.util.TimeZone

open class Cities() : Parcelable {
    var countyCode: String = ""
        @PropertyName("country_code") get
        @PropertyName("country_code") set
    var image: String = ""
    var name: String = ""
    var center: GeoPoint = GeoPoint(0.0,0.0)
    var northEast: GeoPoint = GeoPoint(0.0, 0.0)
        @PropertyName("north_east") get
        @PropertyName("north_east") set
    var southWest: GeoPoint = GeoPoint(0.0, 0.0)
        @PropertyName("south_west") get
        @PropertyName("south_west") set
    var timeZone: String = ""
        @PropertyName("time_zone") get
        @PropertyName("time_zone") set


    var wikiCode: String = ""
        @PropertyName("wiki_code") get
        @PropertyName("wiki_code") set

    /**
     * Carries Exclude on both accessors and has no PropertyName, unlike the stored fields above.
     */
    @get:Exclude @set:Exclude var destinId: String = ""


    /**
     * Reads in the same order writeToParcel writes; adding a field means changing both methods at
     * the same position.
     */
    constructor(parcel: Parcel) : this() {
        countyCode = parcel.readString() ?: ""
        image = parcel.readString() ?: ""
        name = parcel.readString() ?: ""
        wikiCode = parcel.readString() ?: ""
        // A null string falls back to the device's default id, and TimeZone.getTimeZone turns an
        // unknown or empty id into "GMT", so "" comes back as "GMT".
        timeZone = TimeZone.getTimeZone(parcel.readString() ?: TimeZone.getDefault().id).id
        // Kotlin evaluates arguments left to right, so the first double read is the latitude, as
        // written.
        center = GeoPoint(parcel.readDouble(), parcel.readDouble())
        northEast = GeoPoint(parcel.readDouble(), parcel.readDouble())
        southWest = GeoPoint(parcel.readDouble(), parcel.readDouble())

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(countyCode)
        parcel.writeString(image)
        parcel.writeString(name)
        parcel.writeString(wikiCode)
        parcel.writeString(timeZone)
        parcel.writeDouble(center.latitude)
        parcel.writeDouble(center.longitude)
        parcel.writeDouble(northEast.latitude)
        parcel.writeDouble(northEast.longitude)
        parcel.writeDouble(southWest.latitude)
        parcel.writeDouble(southWest.longitude)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static field named CREATOR to rebuild parcels, which is why the companion
     * carries that name.
     */
    companion object CREATOR : Parcelable.Creator<Cities> {
        override fun createFromParcel(parcel: Parcel): Cities {
            return Cities(parcel)
        }

        override fun newArray(size: Int): Array<Cities?> {
            return arrayOfNulls(size)
        }
    }

}
