/*
 * Country record passed between Android components as a Parcelable. Only five strings travel
 * through the parcel, so the currencies and languaje lists are always empty on a rebuilt copy.
 */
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
     * Reads name, voltage, then the first currency's code, name and symbol, in that order.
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
        // An empty currencies list writes null for these three, which read back as "".
        parcel.writeString(currencies.firstOrNull()?.get("code"))
        parcel.writeString(currencies.firstOrNull()?.get("name"))
        parcel.writeString(currencies.firstOrNull()?.get("symbol"))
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
