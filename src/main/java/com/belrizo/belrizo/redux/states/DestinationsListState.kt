/*
 * Holds rekotlin store state for a list of Cities, starting as an empty list.
 */
package com.belrizo.belrizo.redux.states

import com.belrizo.belrizo.model.Cities
import tw.geothings.rekotlin.StateType

data class DestinationsListState(
    var destinationsList: List<Cities> = listOf()
) :
    StateType
