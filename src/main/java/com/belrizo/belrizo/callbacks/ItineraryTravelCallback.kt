/*
 * Filters Travel documents by their deleted flag and privacy, keeping visible ones in the app
 * store's eventsMap. That map is shared with the event and flight callbacks, so showData gives the
 * listener their items too.
 */
package com.belrizo.belrizo.callbacks

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.QueryDocumentSnapshot
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.listener.BaseFirebaseListener
import com.belrizo.belrizo.model.Itinerary
import com.belrizo.belrizo.model.ItineraryPrivacy
import com.belrizo.belrizo.model.Travel

class ItineraryTravelCallback(val listener: (List<Itinerary>) -> Unit): BaseFirebaseListener<Travel>() {
    override fun getValue(data: QueryDocumentSnapshot): Travel = Travel(data.id, data.data)
    override fun lastDocument(documentSnapshot: DocumentSnapshot) {
        //Ignored
    }

    override fun addOrModifiedItem(data: Travel, key: String) {
        // Admins bypass privacy but not deletion. A failing update removes an entry that was
        // stored earlier.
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
     * Every privacy value other than private counts as visible.
     */
    private fun canSeeItinerary(data: Travel) : Boolean = when {
        data.privacy == ItineraryPrivacy.group.type -> true
        data.privacy == ItineraryPrivacy.public.type -> true
        data.privacy == ItineraryPrivacy.private.type -> when {
            // users may be null here. A private travel with no users map is hidden unless the
            // current user is an admin.
            data.users?.containsKey(UserHelper.uid) == true -> true
            else -> false
        }
        else -> true
    }

    /**
     * Admin only when user_ids maps the current uid to true.
     */
    private fun userIsAdmin() : Boolean = UserHelper.tripData.user_ids[UserHelper.uid] == true
}
