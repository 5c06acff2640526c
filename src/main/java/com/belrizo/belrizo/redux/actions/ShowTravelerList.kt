package com.belrizo.belrizo.redux.actions

import com.belrizo.belrizo.model.TripUserOld
import tw.geothings.rekotlin.Action

/**
 * Redux action [Action] to update ShowTravelerList
 */
class ShowTravelerList(val travelerList: List<TripUserOld>): Action
