/*
 * Mirrors Firestore country documents into the app store's countriesMap, keyed by document id. On
 * showData it passes every stored country to the listener as a list.
 */
package com.belrizo.belrizo.callbacks

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.QueryDocumentSnapshot
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.listener.BaseFirebaseListener
import com.belrizo.belrizo.model.Countries

class CountryItemCallback : BaseFirebaseListener<Countries> {

    val listener: (List<Countries>) -> Unit

    constructor(listener: (List<Countries>) -> Unit) {
        this.listener = listener
    }

    override fun lastDocument(documentSnapshot: DocumentSnapshot) {}

    override fun getValue(data: QueryDocumentSnapshot): Countries {
        val discounts = data.toObject(Countries::class.java)
        return discounts
    }

    override fun addOrModifiedItem(data: Countries, key: String) {
        // Assigning by key both adds new countries and replaces changed ones, so no duplicates
        // arise.
        appStore.state.countriesMap[key] = data
    }

    override fun removeItem(key: String) {
        appStore.state.countriesMap.remove(key)
    }

    override fun showData() {
        // toList hands over a new list, so later map changes do not alter it.
        listener.invoke(appStore.state.countriesMap.values.toList())
    }
}
