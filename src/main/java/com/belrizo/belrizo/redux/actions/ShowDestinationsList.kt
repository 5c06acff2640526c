package com.belrizo.belrizo.redux.actions

import com.belrizo.belrizo.model.Cities
import tw.geothings.rekotlin.Action

/**
 * Redux action [Action] to update ShowDestinationsList
 */
class ShowDestinationsList(val destinationsList: List<Cities>) : Action
