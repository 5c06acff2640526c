/*
 * Selects the destinations list slice from the app state for store subscriptions.
 */
package com.belrizo.belrizo.ui.utils.destinations.view

import com.belrizo.belrizo.redux.states.AppState

val DestinationsListStateSelector = { appSate: AppState -> appSate.destinationsListState }
