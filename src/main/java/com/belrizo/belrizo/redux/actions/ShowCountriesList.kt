package com.belrizo.belrizo.redux.actions

import com.belrizo.belrizo.model.Countries
import tw.geothings.rekotlin.Action

/**
 * Redux action [Action] to update ShowCountriesList
 */
class ShowCountriesList(val countriesList: List<Countries>) : Action
