/*
 * Reduces the itinerary slice: ShowItineraryList replaces the stored list, and a null slice first
 * becomes ItineraryListState's defaults.
 */
package com.belrizo.belrizo.redux.reducers

import com.belrizo.belrizo.redux.actions.ShowItineraryList
import com.belrizo.belrizo.redux.states.ItineraryListState
import tw.geothings.rekotlin.Action

fun itineraryListReducer(action: Action, state: ItineraryListState?): ItineraryListState {
    var state = state
    if (state == null) {
        state = ItineraryListState()
    }
    // Any other action returns the same slice instance.
    return when (action) {
        is ShowItineraryList -> state.copy(itineraryList = action.itineraryList)
        else -> state
    }
}
