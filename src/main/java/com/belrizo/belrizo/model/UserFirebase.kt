/*
 * Holds a user's profile, device, group and location-sharing fields. Each field has a default, so
 * a new instance has every field set before any assignment.
 */
package com.belrizo.belrizo.model

import com.belrizo.domain.common.UserTripLocationType as TripUserLocationType

class UserFirebase {
    var other = ""
    var account_type: String = ""
    var dob: String = ""
    var profile_pic = 0.0
    var email: String = ""
    var emergency = false
    var user_image: String = ""
    var phone: String = ""
    var device_token: String = ""
    var groups: HashMap<String, Boolean> = hashMapOf()
    var accept_terms = 0L
    var name: String = ""
    var location = LocationFirebase()
    var sharing_location: Boolean = false
    /**
     * Defaults to the admins value of the imported location type.
     */
    var location_sharing: TripUserLocationType = TripUserLocationType.admins
    var location_enabled: Boolean = false
    var connected: Boolean = false
}
