/*
 * Narrows an AppState subscription to the destinations list slice by reusing the state selector.
 */
package com.belrizo.belrizo.ui.utils.destinations.view

import com.belrizo.belrizo.redux.states.AppState
import tw.geothings.rekotlin.Subscription

val DestinationsListSubscriptionSelector = { it: Subscription<AppState> ->
    it.select(DestinationsListStateSelector)
}
