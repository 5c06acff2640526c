/*
 * Represents a trip member's profile, location flags and device token, both for storage and for
 * passing between Android components as a Parcelable. The database mapper skips fields marked
 * Exclude, but uid, user_image and isNearby still travel in the parcel. toNewTripUser copies the
 * profile into the domain TripUser type.
 */
package com.belrizo.belrizo.model

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.database.Exclude
import com.google.firebase.database.PropertyName
import com.belrizo.domain.common.UserTripLocationType as TripUserLocationType
import com.belrizo.domain.entities.TripUser
import java.util.HashMap

class TripUserOld: Parcelable {
    var name = ""
    var other = ""
    /**
     * Excluded from the database mapping, so after mapping uid stays "" until it is assigned.
     */
    @get:Exclude
    @set:Exclude
    var uid = ""
    var phone = ""
    @get:PropertyName("device_token")
    var deviceToken = ""
    var email = ""
    var groups = HashMap<String, Boolean>()
    @get:PropertyName("location_sharing")
    var locationSharing: TripUserLocationType = TripUserLocationType.admins

    var dob = ""

    // Auxiliary variables
    @get:Exclude
    @set:Exclude
    var user_image = ""
    @get:Exclude
    @set:Exclude
    var location = LocationFirebase()
    /**
     * Defaults to "free" for new objects, but a parcel holding a null string restores it as "".
     */
    @get:PropertyName("account_type")
    var accountType = "free"
    @get:PropertyName("profile_pic")
    var profile_pic: Double = 0.0

    // Other fields
    @get:PropertyName("sharing_location")
    var sharingLocation = false
    @get:PropertyName("location_enabled")
    var locationEnabled = false
    var connected = false

    @get:Exclude
    @set:Exclude
    var isNearby = false
    @get:PropertyName("hide_birthday")
    var hideBirthday = false

    @get:PropertyName("accept_terms")
    var acceptTerms: Long = 0
    /**
     * Returns the text before the first space, so "Ana Maria" gives "Ana". An empty name gives "",
     * and a name that starts with a space also gives "".
     */
    fun firstName(): String {

        return try {
            this.name.split(" ").first()
        } catch (e: Exception) {
            this.name
        }

    }

    constructor()

    /**
     * Must read in the same order writeToParcel writes. Groups, locationSharing and location are
     * not in the parcel and keep their defaults.
     */
    constructor(parcel: Parcel) {
        name = parcel.readString() ?: ""
        accountType = parcel.readString() ?: ""
        profile_pic = parcel.readDouble()
        other = parcel.readString() ?: ""
        phone = parcel.readString() ?: ""
        sharingLocation = parcel.readByte() != 0.toByte()
        uid = parcel.readString() ?: ""
        deviceToken = parcel.readString() ?: ""
        email = parcel.readString() ?: ""
        locationEnabled = parcel.readByte() != 0.toByte()
        user_image = parcel.readString() ?: ""
        connected = parcel.readByte() != 0.toByte()
        isNearby = parcel.readByte() != 0.toByte()
        dob = parcel.readString() ?: ""
        hideBirthday = parcel.readByte() != 0.toByte()
        acceptTerms = parcel.readLong()
    }

    /**
     * Each Boolean is written as one byte, 1 or 0, and the parcel constructor turns it back with a
     * != 0 test.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(accountType)
        parcel.writeDouble(profile_pic)
        parcel.writeString(other)
        parcel.writeString(phone)
        parcel.writeByte(if (sharingLocation) 1 else 0)
        parcel.writeString(uid)
        parcel.writeString(deviceToken)
        parcel.writeString(email)
        parcel.writeByte(if (locationEnabled) 1 else 0)
        parcel.writeString(user_image)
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
     * Groups, locationSharing and location are not copied to the new user.
     */
    fun toNewTripUser(): TripUser{
        val newUser = TripUser()
        newUser.name = name
        newUser.accountType = accountType
        newUser.profilePic = profile_pic
        newUser.other = other
        newUser.phone = phone
        newUser.sharingLocation = sharingLocation
        newUser.uid = uid
        newUser.deviceToken = deviceToken
        newUser.email = email
        newUser.locationEnabled = locationEnabled
        this.user_image = user_image
        newUser.connected = connected
        newUser.isNearby = isNearby
        newUser.dob = dob
        newUser.hideBirthday = hideBirthday
        newUser.acceptTerms = acceptTerms
        return newUser
    }

    companion object CREATOR : Parcelable.Creator<TripUserOld> {
        override fun createFromParcel(parcel: Parcel): TripUserOld {
            return TripUserOld(parcel)
        }

        override fun newArray(size: Int): Array<TripUserOld?> {
            return arrayOfNulls(size)
        }
    }


}
