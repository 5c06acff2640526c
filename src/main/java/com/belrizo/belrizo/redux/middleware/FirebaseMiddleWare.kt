/*
 * Routes selected ReKotlin actions to FirebaseHelper calls, then passes every action on unchanged
 * to the next middleware. Load actions start a fetch whose callback dispatches a matching Show
 * action through the store's dispatch, so results come back as new actions rather than return
 * values. Write actions, liking a feed and sending a message, hand their fields to FirebaseHelper
 * and dispatch nothing. Each call reaches the helper through FirebaseHelper.getInstance().
 */
package com.belrizo.belrizo.redux.middleware

import com.belrizo.belrizo.helper.FirebaseHelper
import com.belrizo.belrizo.redux.actions.InitializeChatList
import com.belrizo.belrizo.redux.actions.InitializeContactList
import com.belrizo.belrizo.redux.actions.InitializeCountriesList
import com.belrizo.belrizo.redux.actions.InitializeDestinationsList
import com.belrizo.belrizo.redux.actions.InitializeFeedList
import com.belrizo.belrizo.redux.actions.InitializeItineraryList
import com.belrizo.belrizo.redux.actions.InitializeLocationsList
import com.belrizo.belrizo.redux.actions.InitializeMessageList
import com.belrizo.belrizo.redux.actions.InitializePollsList
import com.belrizo.belrizo.redux.actions.InitializeTransactionsList
import com.belrizo.belrizo.redux.actions.LikeFeed
import com.belrizo.belrizo.redux.actions.SendMessage
import com.belrizo.belrizo.redux.actions.ShowChatList
import com.belrizo.belrizo.redux.actions.ShowContactList
import com.belrizo.belrizo.redux.actions.ShowCountriesList
import com.belrizo.belrizo.redux.actions.ShowDestinationsList
import com.belrizo.belrizo.redux.actions.ShowFeedList
import com.belrizo.belrizo.redux.actions.ShowPollsList
import com.belrizo.belrizo.redux.actions.ShowTransactionsList
import com.belrizo.belrizo.redux.actions.ShowUserLocationsList
import com.belrizo.belrizo.redux.states.AppState
import tw.geothings.rekotlin.DispatchFunction
import tw.geothings.rekotlin.Middleware

/**
 * The lambdas are nested in the shape of ReKotlin's Middleware. The outer one receives dispatch
 * and a state getter, which is ignored here. The next receives the following dispatcher, and the
 * innermost handles each action. Actions matching no branch skip the when with no side effect.
 */
val firebaseMiddleWare: Middleware<AppState> = { dispatch, _ ->
    { next ->
        { action ->
            when (action) {
                is InitializeItineraryList -> getItineraryListByTrip(dispatch)
                is InitializeFeedList -> getFeedListByTrip(dispatch)
                is InitializePollsList -> getPollsListByTrip(dispatch)
                is LikeFeed -> setLikeFeedByUid(action.uid, action.isLike, action.feedId, action.likes)
                is SendMessage -> sendMessageByGroupId(action.groupId, action.message, action.pathImage, action.duration)
                is InitializeChatList -> getChatListByTrip(dispatch)
                is InitializeMessageList -> getChatMessagesByConversationId(action.groupId, dispatch)
                is InitializeContactList -> getContactListByTrip(dispatch)
                is InitializeTransactionsList -> getTransactionsList(dispatch)
                is InitializeLocationsList -> getUsersLocations(dispatch)
                is InitializeDestinationsList -> getDestinationsListByTrip(dispatch)
                is InitializeCountriesList -> getCountriesByTrip(dispatch)
            }
            // This runs for matched and unmatched actions alike, so reducers still see Initialize
            // and write actions. Show actions dispatched from the callbacks are separate
            // dispatches through the full chain.
            next(action)
        }
    }
}

/**
 * This starts the events fetch and then connection observation. Neither call takes a callback
 * here, so this function dispatches no Show action.
 */
private fun getItineraryListByTrip(dispatch: DispatchFunction) {
    FirebaseHelper.getInstance().getEventsList()
    FirebaseHelper.getInstance().observeConnection()
}

private fun getUsersLocations(dispatch: DispatchFunction) {
    // Each time FirebaseHelper invokes this callback, the list it passes is wrapped in a new
    // ShowUserLocationsList and dispatched again.
    FirebaseHelper.getInstance().getLocationUserList { dispatch(ShowUserLocationsList(it)) }
}

private fun getFeedListByTrip(dispatch: DispatchFunction) {
    FirebaseHelper.getInstance().getFeedList { dispatch(ShowFeedList(it)) }
}

private fun getPollsListByTrip(dispatch: DispatchFunction) {
    FirebaseHelper.getInstance().getPollsList { dispatch(ShowPollsList(it)) }
}

private fun getChatListByTrip(dispatch: DispatchFunction) {
    FirebaseHelper.getInstance().getChatList { dispatch(ShowChatList(it)) }
}

/**
 * The uid, like flag, feed id and current likes map go straight to FirebaseHelper. No action is
 * dispatched, so the store changes only when a later fetch reports the new likes.
 */
private fun setLikeFeedByUid(uid: String, isLike: Boolean, feedId: String, likes: HashMap<String, Boolean>) {
    FirebaseHelper.getInstance().setLikeFeed(uid,isLike,feedId,likes)
}

private fun getContactListByTrip(dispatch: DispatchFunction) {
    FirebaseHelper.getInstance().getContactList { dispatch(ShowContactList(it)) }
}

private fun getTransactionsList(dispatch: DispatchFunction) {
    FirebaseHelper.getInstance().getTransactionsList { dispatch(ShowTransactionsList(it)) }
}

private fun getDestinationsListByTrip(dispatch: DispatchFunction) {
    FirebaseHelper.getInstance().getDestinationsList { dispatch(ShowDestinationsList(it)) }
}

/**
 * The message is sent fire-and-forget: no callback is taken here and nothing is dispatched.
 */
private fun sendMessageByGroupId(groupId: String, message: String, pathImage: String, duration: Long) {
    FirebaseHelper.getInstance().sendMessage(groupId, message, pathImage, duration)
}

private fun getCountriesByTrip(dispatch: DispatchFunction) {
    FirebaseHelper.getInstance().getCountriesList { dispatch(ShowCountriesList(it)) }
}

private fun getChatMessagesByConversationId(conversationId: String, dispatch: DispatchFunction) {}
