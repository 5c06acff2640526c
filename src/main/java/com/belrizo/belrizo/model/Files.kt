/*
 * Parcelable holder for a single header name, which defaults to the name of
 * NewActivityHeaders.other.
 */
package com.belrizo.belrizo.model

import android.os.Parcel
import android.os.Parcelable

class Files : Parcelable {
    var header = NewActivityHeaders.other.name

    constructor()

    constructor(parcel: Parcel) : this() {
        // A null string from the parcel falls back to the same default as the field.
        header = parcel.readString() ?: NewActivityHeaders.other.name
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The only field written, so it matches the single read in the parcel constructor.
        parcel.writeString(header)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Files> {
        override fun createFromParcel(parcel: Parcel): Files {
            return Files(parcel)
        }

        override fun newArray(size: Int): Array<Files?> {
            return arrayOfNulls(size)
        }
    }
}
