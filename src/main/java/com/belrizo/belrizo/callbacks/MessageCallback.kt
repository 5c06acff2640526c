/*
 * Implements every realtime database child event, cancellation included, with an empty body, so
 * attaching it to a query reads no snapshots and changes no state.
 */
package com.belrizo.belrizo.callbacks

import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError

class MessageCallback(private val groupId: String) : ChildEventListener {

    override fun onCancelled(error: DatabaseError) {

    }

    override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {
    }

    override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {
    }

    override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
    }

    override fun onChildRemoved(snapshot: DataSnapshot) {
    }
}
