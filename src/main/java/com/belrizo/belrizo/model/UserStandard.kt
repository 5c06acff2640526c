/*
 * Immutable value whose data-class equality compares all six fields.
 */
package com.belrizo.belrizo.model

data class UserStandard(
    val tripId: String,
    val key: String,
    val name: String? = "",
    val location: StandardLocation?,
    val connected: Boolean? = false,
    val isNearby: Boolean? = false
)
