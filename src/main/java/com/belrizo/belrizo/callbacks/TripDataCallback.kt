package com.belrizo.belrizo.callbacks

import com.google.firebase.firestore.DocumentSnapshot
import com.belrizo.belrizo.helper.FirebaseHelper
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.listener.BaseFirebaseDocumentListener
import com.belrizo.belrizo.model.Trip

class TripDataCallback : BaseFirebaseDocumentListener<Trip>() {
    override fun getValue(data: DocumentSnapshot?): Trip {
        // A null snapshot or an unreadable document yields an empty Trip.
        return data?.toObject(Trip::class.java) ?: Trip()
    }

    override fun addOrModifiedItem(data: Trip, key: String) {
        // Captured before tripData is replaced, so it still holds the previous member set.
        val oldIds = UserHelper.tripData.user_ids.keys
        UserHelper.tripData = data
        UserHelper.tripObservable.value = data
        checkNewUsers(oldIds)
    }

    // Starts observing users that joined the trip since the previous update
    private fun checkNewUsers(oldIds: Set<String>) {
        val newIds = UserHelper.tripData.user_ids.keys
        // Only ids absent from the previous set are observed. With old {a,b} and new {a,b,c}, only c is
        // observed.
        if (!oldIds.containsAll(newIds)) {
            val tempNewIds : MutableSet<String> = mutableSetOf()
            tempNewIds.addAll(newIds)
            tempNewIds.removeAll(oldIds)
            tempNewIds.forEach {
                FirebaseHelper.instance.observeUser(it)
            }
        }
    }

}
