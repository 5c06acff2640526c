package com.belrizo.belrizo.model

import android.os.Parcel
import android.os.Parcelable

open class Countries() : Parcelable {
    var name: String = ""
    var voltage: String = ""
    var currencies: List<HashMap<String, String>>  = listOf()
    var languaje:  List<String> = listOf()
    var code: String =  ""
    var currencyName: String = ""
    var currencySymbol: String = ""



    /**
     * Only the five strings come back. currencies and languaje stay empty, and the first
     * currency's code lands in code.
     */
    constructor(parcel: Parcel) : this() {
        name = parcel.readString() ?: ""
        voltage = parcel.readString() ?: ""
        code = parcel.readString() ?: ""
        currencyName  = parcel.readString() ?: ""
        currencySymbol = parcel.readString() ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(voltage)
        // currencies must not be empty, because first() throws NoSuchElementException otherwise.
        parcel.writeString(currencies.first()["code"])
        parcel.writeString(currencies.first()["name"])
        parcel.writeString(currencies.first()["symbol"])
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Countries> {
        override fun createFromParcel(parcel: Parcel): Countries {
            return Countries(parcel)
        }

        override fun newArray(size: Int): Array<Countries?> {
            return arrayOfNulls(size)
        }
    }
}
