/*
 * Value listener whose data and cancel callbacks are both empty, so attaching it stores and
 * reports nothing.
 */
package com.belrizo.belrizo.helper

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class TripUsersValueListener : ValueEventListener {
    override fun onDataChange(dataSnapshot: DataSnapshot) {
    }

    override fun onCancelled(databaseError: DatabaseError) {
    }
}
