/*
 * Immutable comment and rating pair; both are nullable and default to empty and zero.
 */
package com.belrizo.domain.entities

data class FeedbackTrip(
    val comments: String? = "",
    val rating: Long? = 0
)
