/*
 * Identifies a single message within a trip's chat group.
 */
package com.belrizo.domain.usecases

data class ChatMessageChangeParams(val chatGroupId: String, val tripId:String, val messageId: String)
