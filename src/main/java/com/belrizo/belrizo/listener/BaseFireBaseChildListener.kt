/*
 * Adapts Realtime Database child events to typed callbacks: added and changed snapshots are
 * converted by getValue and handed on with their key, while cancellation, moves and removals are
 * ignored.
 */
package com.belrizo.belrizo.listener

import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError

abstract class BaseFireBaseChildListener<T> : ChildEventListener {

    override fun onCancelled(error: DatabaseError) {

    }

    override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {
        // A snapshot with a null key is passed on with an empty string as its key.
        onChildChanged(snapshot.key ?: "", getValue(snapshot))
    }

    override fun onChildMoved(p0: DataSnapshot, p1: String?) {

    }

    override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
        onChildAdded(snapshot.key ?: "", getValue(snapshot))
    }

    abstract fun getValue(data: DataSnapshot): T

    abstract fun onChildChanged(key: String, data: T)

    open fun onChildAdded(key: String, data: T) {

    }

    override fun onChildRemoved(snapshot: DataSnapshot) {

    }
}
