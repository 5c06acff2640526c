/*
 * Holds rekotlin store state for a list of Countries, starting as an empty list.
 */
package com.belrizo.belrizo.redux.states

import com.belrizo.belrizo.model.Countries
import tw.geothings.rekotlin.StateType

data class CountriesListState(
    var countriesList: List<Countries> = listOf()
) :
    StateType
