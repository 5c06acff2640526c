/*
 * Describes a map region by its north-east and south-west GeoPoint corners and a zoom range, and
 * can be passed as a Parcelable.
 */
package com.belrizo.belrizo.model

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.GeoPoint

class MapArea() : Parcelable {
    var north_east = GeoPoint(0.0, 0.0)
    var south_west = GeoPoint(0.0, 0.0)
    var from_zoom = 0.0
    var to_zoom = 0.0

    constructor(parcel: Parcel) : this() {
        from_zoom = parcel.readDouble()
        to_zoom = parcel.readDouble()
    }

    /**
     * Only the zoom range is parceled, so the corners come back as (0, 0); the parcel constructor
     * reads in this same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(from_zoom)
        parcel.writeDouble(to_zoom)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MapArea> {
        override fun createFromParcel(parcel: Parcel): MapArea {
            return MapArea(parcel)
        }

        override fun newArray(size: Int): Array<MapArea?> {
            return arrayOfNulls(size)
        }
    }
}
