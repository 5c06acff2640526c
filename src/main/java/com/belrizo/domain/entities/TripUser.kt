/*
 * Models a trip member and lets Android pass it between components as a Parcelable. writeToParcel
 * and the Parcel constructor must handle the same fields in the same order, because a parcel holds
 * values by position: changing one without the other shifts every later read. Only fifteen fields
 * travel this way. groups, locationSharing, userImage and location are not written, so a copy
 * rebuilt from a parcel holds their defaults.
 */
package com.belrizo.domain.entities

import android.os.Parcel
import android.os.Parcelable
import com.belrizo.domain.common.LocationFirebaseDom
import com.belrizo.domain.common.UserTripLocationType

class TripUser() : Parcelable {
    var name: String = ""
    var accountType: String = TYPE_FREE
    var profilePic: Double = 0.0
    var other: String = ""
    var phone: String = ""
    var sharingLocation = false
    var locationEnabled = false
    var uid: String = ""
    var deviceToken: String = ""
    var connected: Boolean = false
    var isNearby = false
    var acceptTerms: Long = 0
    var email = ""
    var groups = HashMap<String, Boolean>()
    var locationSharing = UserTripLocationType.admins
    var userImage: String = ""
    var dob: String = ""
    var hideBirthday: Boolean = false
    var location = LocationFirebaseDom()

    /**
     * Reads in writeToParcel's order. A null string becomes "", so an accountType read as null is
     * "" rather than TYPE_FREE. Each flag byte counts as true when it is nonzero.
     */
    constructor(parcel: Parcel) : this() {
        name = parcel.readString() ?: ""
        accountType = parcel.readString() ?: ""
        profilePic = parcel.readDouble()
        other = parcel.readString() ?: ""
        phone = parcel.readString() ?: ""
        sharingLocation = parcel.readByte() != 0.toByte()
        uid = parcel.readString() ?: ""
        deviceToken = parcel.readString() ?: ""
        email = parcel.readString() ?: ""
        locationEnabled = parcel.readByte() != 0.toByte()
        connected = parcel.readByte() != 0.toByte()
        isNearby = parcel.readByte() != 0.toByte()
        dob = parcel.readString() ?: ""
        hideBirthday = parcel.readByte() != 0.toByte()
        acceptTerms = parcel.readLong()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(accountType)
        parcel.writeDouble(profilePic)
        parcel.writeString(other)
        parcel.writeString(phone)
        parcel.writeByte(if (sharingLocation) 1 else 0)
        parcel.writeString(uid)
        parcel.writeString(deviceToken)
        parcel.writeString(email)
        parcel.writeByte(if (locationEnabled) 1 else 0)
        parcel.writeByte(if (connected) 1 else 0)
        parcel.writeByte(if (isNearby) 1 else 0)
        parcel.writeString(dob)
        parcel.writeByte(if (hideBirthday) 1 else 0)
        parcel.writeLong(acceptTerms)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this object by the name CREATOR to rebuild TripUser instances and arrays of
     * them.
     */
    companion object CREATOR : Parcelable.Creator<TripUser> {
        override fun createFromParcel(parcel: Parcel): TripUser {
            return TripUser(parcel)
        }

        override fun newArray(size: Int): Array<TripUser?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Keeps the text before the first single space, so "Ana Lopez" gives "Ana". An empty name, or
     * one that starts with a space, gives "".
     */
    fun firstName(): String {
        return try {
            name.split(" ").first()
        } catch (e: Exception) {
            name
        }
    }

}
