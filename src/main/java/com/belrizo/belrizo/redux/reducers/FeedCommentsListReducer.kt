/*
 * Reduces the feed comments slice: ShowFeedCommentsList copies only its notifyDataChange flag into
 * the state, and all other fields keep their values.
 */
package com.belrizo.belrizo.redux.reducers

import com.belrizo.belrizo.redux.actions.ShowFeedCommentsList
import com.belrizo.belrizo.redux.states.FeedCommentsListState
import tw.geothings.rekotlin.Action

fun feedCommentsListReducer(action: Action, state: FeedCommentsListState?): FeedCommentsListState {
    var state = state
    if (state == null) {
        state = FeedCommentsListState()
    }

    // Any other action returns the slice untouched; a null slice starts from defaults.
    return when(action) {
        is ShowFeedCommentsList ->
            state.copy(notifyDataChange = action.notifyDataChange)
        else ->
            state
    }
}
