/*
 * Trip id and user id for a conversations change request.
 */
package com.belrizo.domain.usecases

data class ConversationsChangeParams(val tripId: String, val userId: String)
