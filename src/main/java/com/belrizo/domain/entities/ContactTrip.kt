/*
 * Holds a contact's id, name, phone, details, an availability flag and integer start and end
 * dates.
 */
package com.belrizo.domain.entities

class ContactTrip {
    var cid: String = ""
    var name: String = ""
    var phone: String = ""
    var details: String = ""
    var alwaysAvailable: Boolean = true
    var endDate:Int = 0
    var startDate: Int = 0
}
