/*
 * Reduces the destinations slice: ShowDestinationsList replaces the stored list, and a null slice
 * first starts from DestinationsListState's defaults.
 */
package com.belrizo.belrizo.redux.reducers

import com.belrizo.belrizo.redux.actions.ShowDestinationsList
import com.belrizo.belrizo.redux.states.DestinationsListState
import tw.geothings.rekotlin.Action

fun destinationsListReducer(action: Action, state: DestinationsListState?): DestinationsListState {
    var state = state
    if (state == null) {
        state = DestinationsListState()
    }
    // Any other action returns the same slice instance unchanged.
    return when (action) {
        is ShowDestinationsList -> state.copy(destinationsList = action.destinationsList)
        else -> state
    }
}
