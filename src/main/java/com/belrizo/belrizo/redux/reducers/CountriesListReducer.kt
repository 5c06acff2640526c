/*
 * Reduces the countries slice: ShowCountriesList replaces the stored list, and a null slice first
 * becomes CountriesListState's defaults.
 */
package com.belrizo.belrizo.redux.reducers

import com.belrizo.belrizo.redux.actions.ShowCountriesList
import com.belrizo.belrizo.redux.states.CountriesListState
import tw.geothings.rekotlin.Action

fun countriesListReducer(action: Action, state: CountriesListState?): CountriesListState {
    var state = state
    if (state == null) {
        state = CountriesListState()
    }
    // Any other action returns the same slice instance.
    return when (action) {
        is ShowCountriesList -> state.copy(countriesList = action.countriesList)
        else -> state
    }
}
