/*
 * Reduces the messages slice: ShowMessageList's messageList replaces messagesList, and a null
 * slice first becomes MessagesListState's defaults.
 */
package com.belrizo.belrizo.redux.reducers

import com.belrizo.belrizo.redux.actions.ShowMessageList
import com.belrizo.belrizo.redux.states.MessagesListState
import tw.geothings.rekotlin.Action

fun messageListReducer(action: Action, state: MessagesListState?): MessagesListState {
    var state = state
    if (state == null) {
        state = MessagesListState()
    }
    // Any other action returns the same slice instance unchanged.
    return when (action) {
        is ShowMessageList ->
            state.copy(messagesList = action.messageList)
        else ->
            state
    }
}
