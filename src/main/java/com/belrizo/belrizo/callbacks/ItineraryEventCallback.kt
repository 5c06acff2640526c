/*
 * Filters Event documents by their deleted flag and privacy, keeping visible ones in the app
 * store's eventsMap and removing the rest. eventsMap is also filled by the flight and travel
 * callbacks, so showData passes the listener every itinerary item stored there, not only events.
 */
package com.belrizo.belrizo.callbacks

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.QueryDocumentSnapshot
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.listener.BaseFirebaseListener
import com.belrizo.belrizo.model.Event
import com.belrizo.belrizo.model.Itinerary
import com.belrizo.belrizo.model.ItineraryPrivacy

class ItineraryEventCallback(val listener: (List<Itinerary>) -> Unit): BaseFirebaseListener<Event>() {
    override fun getValue(data: QueryDocumentSnapshot): Event = Event(data.id, data.data)
    override fun lastDocument(documentSnapshot: DocumentSnapshot) {
        //Ignored
    }

    override fun addOrModifiedItem(data: Event, key: String) {
        //Get Event
        if (!data.deleted && (canSeeItinerary(data) || userIsAdmin())) {
            appStore.state.eventsMap[key] = data
        } else {
            removeItem(key)
        }
    }

    override fun removeItem(key: String) {
        appStore.state.eventsMap.remove(key)
    }

    override fun showData() {
        listener(appStore.state.eventsMap.values.toList())
    }

    /**
     * Group, public and unknown privacy values all count as visible. Private needs the current uid
     * as a key in users.
     */
    private fun canSeeItinerary(data: Event) : Boolean = when {
        data.privacy == ItineraryPrivacy.group.type -> true
        data.privacy == ItineraryPrivacy.public.type -> true
        data.privacy == ItineraryPrivacy.private.type -> when {
            data.users.containsKey(UserHelper.uid) -> true
            else -> false
        }
        else -> true
    }

    /**
     * A uid missing from user_ids, or mapped to false, is not an admin.
     */
    private fun userIsAdmin() : Boolean = UserHelper.tripData.user_ids[UserHelper.uid] == true
}
