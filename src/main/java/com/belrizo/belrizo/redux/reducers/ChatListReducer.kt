/*
 * Reduces the chat slice: a full list load replaces the items and clears the change flag, while
 * change and seen notifications set the flag and the last message.
 */
package com.belrizo.belrizo.redux.reducers

import com.belrizo.belrizo.redux.actions.NotifyDataChangeChat
import com.belrizo.belrizo.redux.actions.NotifySeenChangeChat
import com.belrizo.belrizo.redux.actions.ShowChatList
import com.belrizo.belrizo.redux.states.ChatListState
import tw.geothings.rekotlin.Action

fun chatListReducer(action: Action, state: ChatListState?): ChatListState {
    var state = state
    if (state == null) {
        state = ChatListState()
    }

    // Other actions leave the slice as it is; only the seen notification also replaces
    // newChatItem, and only ShowChatList resets notifyDataChanged to false.
    when (action) {
        is ShowChatList ->
            state = state.copy(chatItemList = action.chatItemList, notifyDataChanged = false)

        is NotifyDataChangeChat ->
            state = state.copy(notifyDataChanged = action.notifyDataChange, lastMessage = action.lastMessage)

        is NotifySeenChangeChat ->
            state = state.copy(notifyDataChanged = action.notifyDataChange, lastMessage = action.lastMessage, newChatItem = action.newChatItem)
    }

    return state
}
