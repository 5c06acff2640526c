package com.belrizo.belrizo.helper

import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.belrizo.belrizo.model.Contact

/**
 * Keeps the contacts by child key and hands the listener all of them after each add or change.
 * Removed, moved and cancelled events are ignored.
 */
class ContactChildListener(private val listener: (List<Contact>) -> Unit) : ChildEventListener {
    private val contacts = LinkedHashMap<String, Contact>()

    override fun onChildAdded(dataSnapshot: DataSnapshot, s: String?) {
        // A null or non-map child value makes this cast throw.
        contacts[dataSnapshot.key ?: ""] = Contact(dataSnapshot.value as Map<String, Any?>)
        listener(contacts.values.toList())
    }

    override fun onChildChanged(dataSnapshot: DataSnapshot, s: String?) {
        contacts[dataSnapshot.key ?: ""] = Contact(dataSnapshot.value as Map<String, Any?>)
        listener(contacts.values.toList())
    }

    override fun onChildRemoved(dataSnapshot: DataSnapshot) {
    }

    override fun onChildMoved(dataSnapshot: DataSnapshot, s: String?) {
    }

    override fun onCancelled(databaseError: DatabaseError) {
    }
}
