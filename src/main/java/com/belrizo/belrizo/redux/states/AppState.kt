/*
 * Holds the whole app state as a data class with one field per feature slice; it implements the
 * store's StateType so the root reducer can build and return it.
 */
package com.belrizo.belrizo.redux.states

import tw.geothings.rekotlin.StateType

/**
 * Each default passes empty lists to its slice's list parameters, with two for the feed slice,
 * while the offline slice takes its no-argument defaults; the root reducer supplies every field
 * explicitly.
 */
data class AppState (
        var itineraryListState: ItineraryListState = ItineraryListState(emptyList()),
        var feedListState: FeedListState = FeedListState(emptyList(), emptyList()),
        var chatListState: ChatListState = ChatListState(chatItemList = emptyList()),
        var messagesListState: MessagesListState = MessagesListState(emptyList()),
        var feedCommentsListState: FeedCommentsListState = FeedCommentsListState(emptyList()),
        var contactListState: ContactListState = ContactListState(emptyList()),
        var transactionsListState: TransactionsListState = TransactionsListState(emptyList()),
        var offlineNewDataListState: OfflineNewDataListState = OfflineNewDataListState(),
        var destinationsListState: DestinationsListState = DestinationsListState(emptyList()),
        var countriesListState: CountriesListState = CountriesListState(emptyList())
): StateType
