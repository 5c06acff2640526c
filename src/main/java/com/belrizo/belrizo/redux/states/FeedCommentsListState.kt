/*
 * Holds rekotlin store state for FeedComment entries plus a Boolean flag, defaulting to empty and
 * false.
 */
package com.belrizo.belrizo.redux.states

import com.belrizo.belrizo.model.FeedComment
import tw.geothings.rekotlin.StateType

data class FeedCommentsListState(
    var messagesList: List<FeedComment> = listOf(),
    var notifyDataChange: Boolean = false
) :
    StateType
