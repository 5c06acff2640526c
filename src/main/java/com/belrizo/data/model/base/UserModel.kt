/*
 * Converts one user record between a key-value snapshot and a mutable object. The secondary
 * constructor reads each field under its key with safe casts, so a missing or wrongly typed value
 * leaves that field null instead of throwing. toMap writes the fields back under the same keys.
 * The companion builds a model from a snapshot id and map.
 */
package com.belrizo.data.model.base

import com.google.firebase.Timestamp
import com.belrizo.domain.common.LocationFirebaseDom
import com.belrizo.domain.common.UserTripLocationType
import java.util.Date

/**
 * These keys decide which snapshot entries the constructor reads and toMap writes, so changing a
 * value changes both sides that use it.
 */
private const val USER_NAME = "name"
private const val USER_PROFILE_PIC = "profile_pic"
private const val USER_OTHER = "other"
private const val USER_PHONE = "phone"
private const val USER_SHARING_LOC = "sharing_location"
private const val USER_DEVICE_TOKEN = "device_token"
private const val USER_EMAIL = "email"
private const val USER_LOC_ENABLED = "location_enabled"
private const val USER_LOC_SHARING = "location_sharing"
private const val USER_GROUPS = "groups"
private const val USER_CONNECTED = "connected"
private const val USER_DOB = "dob"
private const val USER_HIDE_BIRTHDAY = "hide_birthday"
private const val USER_ACCEPT_TERMS = "accept_terms"
private const val USER_ACCOUNT_TYPE = "account_type"

open class UserModel {

    companion object: FromFirebaseOfflineModelFactory<UserModel> {
        /**
         * A null snapshot is treated as an empty map, so only uid is set and every other field
         * stays null.
         */
        override fun fromFirebase(activityId: String, snapshot: Map<String, Any>?): UserModel = UserModel(activityId, snapshot ?: mapOf())

        override fun fromOffline(activityId: String, snapshot: Map<String, Any>) {

        }
    }

    var uid: String? = null
    var name: String? = null
    var profilePic: Double? = null
    var other: String? = null
    var phone: String? = null
    var sharingLocation: Boolean? = null
    var deviceToken: String? = null
    var email: String? = null
    var groups: HashMap<String, Boolean>? = null
    var isNearby: Boolean? = null
    var locationEnabled: Boolean? = null
    var locationSharing: UserTripLocationType? = null
    var location: LocationFirebaseDom? = null
    var connected: Boolean? = null
    var dob: String? = null
    var hideBirthday: Boolean? = null
    var acceptTerms: Long? = null
    var userImage: String? = null
    var accountType: String? = null

    constructor()

    constructor(userId: String, snapshot: Map<String, Any>) {
        uid = userId
        name = snapshot[USER_NAME] as? String
        // Any Number is accepted and widened, so a stored Long 3 becomes 3.0.
        profilePic = (snapshot[USER_PROFILE_PIC] as? Number)?.toDouble()
        other = snapshot[USER_OTHER] as? String
        phone = snapshot[USER_PHONE] as? String
        sharingLocation = snapshot[USER_SHARING_LOC] as? Boolean
        deviceToken = snapshot[USER_DEVICE_TOKEN] as? String
        email = snapshot[USER_EMAIL] as? String
        // Only the map class is checked here; key and value types are erased at runtime, so
        // entries are not verified.
        groups = snapshot[USER_GROUPS] as? HashMap<String, Boolean>
        locationEnabled = snapshot[USER_LOC_ENABLED] as? Boolean
        // A missing key gives null, while an unrecognised string still resolves through
        // getUserTripLocationType.
        locationSharing = (snapshot[USER_LOC_SHARING] as? String)?.let { getUserTripLocationType(it) }
        connected = snapshot[USER_CONNECTED] as? Boolean
        dob = snapshot[USER_DOB] as? String
        hideBirthday = snapshot[USER_HIDE_BIRTHDAY] as? Boolean
        // The cast succeeds only for a Long, so an Int value here yields null.
        acceptTerms = snapshot[USER_ACCEPT_TERMS] as? Long
        accountType = snapshot[USER_ACCOUNT_TYPE] as? String
    }

    open fun toMap(toFirebase: Boolean): Map<String, Any?> {
        // LinkedHashMap keeps insertion order, so entries come out in the order assigned below.
        val map = LinkedHashMap<String, Any?>()

        // Null fields are stored as entries with null values rather than left out of the map.
        map[USER_NAME] = name
        map[USER_PROFILE_PIC] = profilePic
        map[USER_OTHER] = other
        map[USER_PHONE] = phone
        map[USER_SHARING_LOC] = sharingLocation
        map[USER_LOC_ENABLED] = locationEnabled
        map[USER_DEVICE_TOKEN] = deviceToken
        map[USER_EMAIL] = email
        map[USER_GROUPS] = groups
        map[USER_LOC_SHARING] = locationSharing
        map[USER_CONNECTED] = connected
        map[USER_DOB] = dob
        map[USER_HIDE_BIRTHDAY] = hideBirthday
        map[USER_ACCEPT_TERMS] = acceptTerms

        return map
    }

    // Unknown types fall back to admins
    fun getUserTripLocationType(type: String): UserTripLocationType {
        // Each branch compares against the type string of one enum constant, and the first match
        // wins.
        return when {
            type == UserTripLocationType.admins.type -> UserTripLocationType.admins
            type == UserTripLocationType.group.type -> UserTripLocationType.group
            type == UserTripLocationType.incognito.type -> UserTripLocationType.incognito
            else -> UserTripLocationType.admins
        }
    }

    /**
     * A Timestamp converts directly, and a Long is read as epoch milliseconds. Null, an Int or any
     * other type returns null.
     */
    fun dateCaster(value: Any?): Date? {
        return when (value) {
            is Timestamp -> {
                value.toDate()
            }
            is Long -> {
                Date(value)
            }
            else -> {
                null
            }
        }
    }
}
