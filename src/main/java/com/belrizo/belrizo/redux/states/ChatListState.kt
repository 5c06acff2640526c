/*
 * Holds rekotlin store state for a chat list of ChatItem entries.
 */
package com.belrizo.belrizo.redux.states

import com.belrizo.data.model.MessageTrip
import com.belrizo.belrizo.model.ChatItem
import tw.geothings.rekotlin.StateType

/**
 * Only lastMessage is val, so changing it needs copy(), while the other fields can be reassigned
 * in place.
 */
data class ChatListState(
    val lastMessage: MessageTrip? = null,
    var chatItemList: List<ChatItem> = listOf(),
    var notifyDataChanged: Boolean = false,
    var newChatItem: ChatItem? = null
) : StateType
