/*
 * Writes Firestore query documents into the store's location map by key and removes them on
 * deletion, without notifying anyone; showData and lastDocument do nothing.
 */
package com.belrizo.belrizo.callbacks

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.QueryDocumentSnapshot
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.listener.BaseFirebaseListener
import com.belrizo.belrizo.model.LocationUser

class LocationUserItemCallback : BaseFirebaseListener<LocationUser>() {

    override fun getValue(data: QueryDocumentSnapshot): LocationUser {
        return data.toObject(LocationUser::class.java)
    }

    override fun showData() {

    }

    override fun addOrModifiedItem(data: LocationUser, key: String) {
        // LocationUserCallback writes to the same map, so the last write for a key wins.
        appStore.state.locationsMap[key] = data
    }

    override fun lastDocument(documentSnapshot: DocumentSnapshot) {

    }

    override fun removeItem(key: String) {
        appStore.state.locationsMap.remove(key)
    }
}
