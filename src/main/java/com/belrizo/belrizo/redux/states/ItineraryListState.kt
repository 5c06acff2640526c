/*
 * Holds rekotlin store state for a list of Itinerary entries, empty by default.
 */
package com.belrizo.belrizo.redux.states

import com.belrizo.belrizo.model.Itinerary
import tw.geothings.rekotlin.StateType

data class ItineraryListState(
    var itineraryList: List<Itinerary> = listOf()
) :
    StateType
