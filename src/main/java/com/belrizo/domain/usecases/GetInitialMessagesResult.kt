package com.belrizo.domain.usecases

import com.belrizo.domain.entities.ChatMessageEntity

/**
 * One page of messages keyed by message id. lastQuerySnapshotKey is the key the page ended at;
 * lastMessageReceived is the key the next (older) page ends at.
 **/
class GetInitialMessagesResult(
    val groupId: String,
    val lastQuerySnapshotKey: String,
    val lastMessageReceived: String,
    val initialChatList: Map<String, ChatMessageEntity>
)
