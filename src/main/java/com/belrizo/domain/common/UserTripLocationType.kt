package com.belrizo.domain.common

/**
 * Who may see a traveller's location; type is the value stored in Firebase.
 */
enum class UserTripLocationType(val type: String) {
    admins("admins"),
    group("group"),
    incognito("incognito")
}
