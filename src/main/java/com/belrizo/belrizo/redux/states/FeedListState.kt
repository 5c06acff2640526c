/*
 * Holds rekotlin store state for two separate lists, Feed entries and Poll entries, each empty by
 * default.
 */
package com.belrizo.belrizo.redux.states

import com.belrizo.belrizo.model.Feed
import com.belrizo.belrizo.model.Poll
import tw.geothings.rekotlin.StateType

data class FeedListState(
    var feedList: List<Feed> = listOf(),
    var pollsList: List<Poll> = listOf()
) :
    StateType
