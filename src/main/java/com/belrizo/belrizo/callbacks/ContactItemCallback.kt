/*
 * Maps Firestore contact documents to Contact objects and drops removed contacts from the app
 * store's contactsMap. Added or changed contacts and showData change nothing.
 */
package com.belrizo.belrizo.callbacks

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.QueryDocumentSnapshot
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.listener.BaseFirebaseListener
import com.belrizo.belrizo.model.Contact

class ContactItemCallback : BaseFirebaseListener<Contact> {

    val listener: (List<Contact>) -> Unit

    constructor(listener: (List<Contact>) -> Unit) {
        this.listener = listener
    }

    override fun lastDocument(documentSnapshot: DocumentSnapshot) {}

    /**
     * toObject fills Contact from document fields by property name.
     */
    override fun getValue(data: QueryDocumentSnapshot): Contact {
        val contact = data.toObject(Contact::class.java)
        return contact
    }

    override fun addOrModifiedItem(data: Contact, key: String) {
    }

    override fun removeItem(key: String) {
        appStore.state.contactsMap.remove(key)
    }

    override fun showData() {
    }
}
