package com.belrizo.domain.usecases

/**
 * Params for [OnGetInitialMessagesUseCase]: the page ends at lastMessageReceived and holds at most
 * limitToLast messages.
 **/
data class GetInitialMessagesParams(
    val groupId: String,
    val tripId: String,
    val lastMessageReceived: String,
    val limitToLast: Int
)
