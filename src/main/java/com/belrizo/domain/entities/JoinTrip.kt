/*
 * Value pairing a trip id with a user id; retry defaults to false.
 */
package com.belrizo.domain.entities

data class JoinTrip(val tripId: String, val userId: String, val retry: Boolean = false)
