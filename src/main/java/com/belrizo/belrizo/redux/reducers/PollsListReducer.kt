/*
 * Reduces a polls slice by copying ShowPollsList's polsList into pollsList; FeedListReducer
 * handles the same action for its own slice.
 */
package com.belrizo.belrizo.redux.reducers

import com.belrizo.belrizo.redux.actions.ShowPollsList
import com.belrizo.belrizo.redux.states.PollsListState
import tw.geothings.rekotlin.Action

fun pollsListReducer(action: Action, state: PollsListState?): PollsListState {
    var state = state
    if (state == null) {
        state = PollsListState()
    }

    // Any other action returns the slice unchanged.
    return when(action) {
        is ShowPollsList ->
            state.copy(pollsList = action.polsList)
        else ->
            state
    }
}
