/*
 * Identifies a chat group within a trip; equality compares both ids.
 */
package com.belrizo.domain.usecases

data class ChatMessagesParams(val chatGroupId: String, val tripId:String)
