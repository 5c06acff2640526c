package com.belrizo.belrizo.redux.actions

import com.belrizo.belrizo.model.Itinerary
import tw.geothings.rekotlin.Action

/**
 * Redux action [Action] to update ShowItineraryList
 */
class ShowItineraryList(val itineraryList: List<Itinerary>) : Action
