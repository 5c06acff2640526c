/*
 * Contact record that can be filled from a raw map and turned back into one by serialize, using
 * the same snake_case keys as the PropertyName accessors. Entries that are missing or of the wrong
 * type fall back to defaults instead of failing.
 */
package com.belrizo.belrizo.model

import com.google.firebase.firestore.PropertyName

open class Contact() {

    var name: String = ""
    var phone: String = ""
    var details: String = ""
    var alwaysAvailable: Boolean = true
        @PropertyName("always_available") get
        @PropertyName("always_available") set
    var startDate: Int = 0
        @PropertyName("start_date") get
        @PropertyName("start_date") set
    var endDate: Int = 0
        @PropertyName("end_date") get
        @PropertyName("end_date") set

    constructor(snapshot: Map<String, Any?>) : this() {
        this.name = snapshot["name"] as? String ?: ""
        this.phone = snapshot["phone"] as? String ?: ""
        this.details = snapshot["details"] as? String ?: ""
        // A missing flag counts as always available, the same as the field's default.
        this.alwaysAvailable = snapshot["always_available"] as? Boolean ?: true
        // Accepting any Number covers both Long and Double values; toInt truncates, so 1.9 becomes
        // 1.
        this.startDate = (snapshot["start_date"] as? Number)?.toInt() ?: 0
        this.endDate = (snapshot["end_date"] as? Number)?.toInt() ?: 0
    }

    /**
     * Open so that subclasses can extend the map with their own keys.
     */
    open fun serialize(): Map<String, Any> {
        return mapOf(
                "name" to name,
                "phone" to phone,
                "details" to details,
                "always_available" to alwaysAvailable,
                "start_date" to startDate,
                "end_date" to endDate
        )
    }

}
