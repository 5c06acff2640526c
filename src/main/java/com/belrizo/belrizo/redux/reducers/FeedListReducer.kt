/*
 * Reduces the feed slice, which holds both the feed list and the polls list; each Show action
 * replaces only its own list.
 */
package com.belrizo.belrizo.redux.reducers

import com.belrizo.belrizo.redux.actions.ShowFeedList
import com.belrizo.belrizo.redux.actions.ShowPollsList
import com.belrizo.belrizo.redux.states.FeedListState
import tw.geothings.rekotlin.Action

fun feedListReducer(action: Action, state: FeedListState?): FeedListState {
    var state = state
    if (state == null) {
        state = FeedListState()
    }
    // This when is a statement with no else, so other actions skip it and the incoming or default
    // slice is returned.
    when (action) {
        is ShowFeedList ->
            state = state.copy(feedList = action.feedList)
        is ShowPollsList ->
            state = state.copy(pollsList = action.polsList)
    }
    return state
}
