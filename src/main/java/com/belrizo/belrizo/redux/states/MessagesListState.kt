/*
 * Holds rekotlin store state for a list of MessageTrip entries, empty by default.
 */
package com.belrizo.belrizo.redux.states

import com.belrizo.data.model.MessageTrip
import tw.geothings.rekotlin.StateType

data class MessagesListState(
    var messagesList: List<MessageTrip> = listOf()
) :
    StateType
