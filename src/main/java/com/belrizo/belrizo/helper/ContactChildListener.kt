package com.belrizo.belrizo.helper

import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.belrizo.belrizo.model.Contact

/**
 * Removed, moved and cancelled events are ignored.
 */
class ContactChildListener() : ChildEventListener {
    override fun onChildAdded(dataSnapshot: DataSnapshot, s: String?) {
        // A null or non-map child value makes this cast throw.
        Contact(dataSnapshot.value as Map<String, Any?>)
    }

    override fun onChildChanged(dataSnapshot: DataSnapshot, s: String?) {
        Contact(dataSnapshot.value as Map<String, Any?>)
    }

    override fun onChildRemoved(dataSnapshot: DataSnapshot) {
    }

    override fun onChildMoved(dataSnapshot: DataSnapshot, s: String?) {
    }

    override fun onCancelled(databaseError: DatabaseError) {
    }
}
