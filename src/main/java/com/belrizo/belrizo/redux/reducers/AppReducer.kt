/*
 * Builds the root state by handing each action, with the matching slice of the previous state, to
 * every listed slice reducer and assembling their results into a new AppState.
 */
package com.belrizo.belrizo.redux.reducers

import com.belrizo.belrizo.redux.states.AppState
import tw.geothings.rekotlin.Action

/**
 * A null state, as on the first dispatch, makes each slice reducer fall back to its own default
 * slice.
 */
fun appReducer(action: Action, state: AppState?): AppState {
    return AppState(
        contactListState = contactListReducer(action, state?.contactListState),
        itineraryListState = itineraryListReducer(action, state?.itineraryListState),
        feedListState = feedListReducer(action, state?.feedListState),
        transactionsListState = transactionsListReducer(action, state?.transactionsListState),
        chatListState = chatListReducer(action, state?.chatListState),
        messagesListState = messageListReducer(action, state?.messagesListState),
        feedCommentsListState = feedCommentsListReducer(action, state?.feedCommentsListState),
        offlineNewDataListState = offlineNewDataReducer(action, state?.offlineNewDataListState),
        destinationsListState = destinationsListReducer(action, state?.destinationsListState),
        countriesListState = countriesListReducer(action, state?.countriesListState)
    )
}
