/*
 * Builds a contact from a snapshot and an id, and toMap writes the same six snake_case keys back
 * out. The id is kept in cid but is not part of toMap's output, so callers must carry it
 * separately when storing the map.
 */
package com.belrizo.data.model

import com.belrizo.data.extension.tryCast
import com.belrizo.data.model.base.FromFirebaseOfflineModelFactory

class ContactModel {

    var cid: String? = null
    var name: String? = null
    var phone: String? = null
    var details: String? = null
    var alwaysAvailable: Boolean? = null
    var startDate: Int? = null
    var endDate: Int? = null

    constructor()

    constructor(id: String, snapshot: Map<String, Any?>) {
        cid = id
        name = snapshot["name"].tryCast()
        phone = snapshot["phone"].tryCast()
        details = snapshot["details"].tryCast()
        alwaysAvailable = snapshot["always_available"].tryCast()
        // Any Number is accepted and truncated by toInt, so 3.9 becomes 3, and a Long beyond the
        // Int range keeps only its low 32 bits.
        startDate = (snapshot["start_date"] as? Number)?.toInt()
        endDate = (snapshot["end_date"] as? Number)?.toInt()
    }

    /**
     * Null fields are kept as null values rather than omitted.
     */
    fun toMap(): Map<String, Any?> {
        return mapOf(
            "name" to name,
            "phone" to phone,
            "details" to details,
            "always_available" to alwaysAvailable,
            "start_date" to startDate,
            "end_date" to endDate
        )
    }

    companion object : FromFirebaseOfflineModelFactory<ContactModel> {
        override fun fromFirebase(
            activityId: String,
            snapshot: Map<String, Any>?
        ): ContactModel {
            return ContactModel(activityId, snapshot.orEmpty())
        }

        override fun fromOffline(activityId: String, snapshot: Map<String, Any>) {}
    }
}
