/*
 * Converts a user record between a string-keyed snapshot and typed fields. fromFirebase replaces a
 * null snapshot with an empty map and passes it to the secondary constructor, which reads name,
 * profile_pic and email with safe casts, so a missing or non-string value becomes null. toMap
 * writes the same three keys back.
 */
package com.belrizo.data.model

import com.belrizo.data.model.base.FromFirebaseOfflineModelFactory

class UserRequestModel() {

    var id: String? = null
    var name: String? = null
    var image: String? = null
    var email: String? = null

    companion object : FromFirebaseOfflineModelFactory<UserRequestModel> {

        override fun fromFirebase(urId: String, snapshot: Map<String, Any>?): UserRequestModel {
            val map: Map<String, Any> = snapshot ?: emptyMap()
            return UserRequestModel(urId, map)
        }

        override fun fromOffline(urId: String, snapshot: Map<String, Any>) {
        }
    }

    constructor(urId: String, snapshot: Map<String, Any>) : this() {
        id = urId
        name = snapshot["name"] as? String?
        image = snapshot["profile_pic"] as? String?
        email = snapshot["email"] as? String?
    }

    /**
     * The result is the same whatever toFirebase is, and id is never included.
     */
    fun toMap(toFirebase: Boolean): Map<String, Any?> {
        return mapOf<String, Any?>(
            "name" to name,
            "profile_pic" to image,
            "email" to email
        )
    }


}
