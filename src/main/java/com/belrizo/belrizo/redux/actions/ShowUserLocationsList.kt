package com.belrizo.belrizo.redux.actions

import com.belrizo.belrizo.model.LocationUser
import tw.geothings.rekotlin.Action

/**
 * Redux action [Action] to update ShowUserLocationsList
 */
class ShowUserLocationsList(val locationsList: List<LocationUser>) : Action
