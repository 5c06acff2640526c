/*
 * Mirrors realtime database children into the store's location map by key, then passes every
 * stored location to the listener after each add or change; a repeated key replaces its entry.
 */
package com.belrizo.belrizo.callbacks

import com.google.firebase.database.DataSnapshot
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.listener.BaseFireBaseChildListener
import com.belrizo.belrizo.model.LocationUser

class LocationUserCallback(private val listener: (users : List<LocationUser>) -> Unit) : BaseFireBaseChildListener<LocationUser>() {
    override fun getValue(data: DataSnapshot): LocationUser {
        // A snapshot that maps to null becomes an empty LocationUser.
        return data.getValue(LocationUser::class.java) ?: LocationUser()
    }

    override fun onChildChanged(key: String, data: LocationUser) {
        appStore.state.locationsMap[key] = data
        listener(appStore.state.locationsMap.values.toList())
    }

    override fun onChildAdded(key: String, data: LocationUser) {
        appStore.state.locationsMap[key] = data
        listener(appStore.state.locationsMap.values.toList())
    }
}
