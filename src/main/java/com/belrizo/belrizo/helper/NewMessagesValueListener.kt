/*
 * Turns each child of a value snapshot into a MessageTrip and makes one listener call per child,
 * in snapshot order. Each message is stamped with the child key as message_id. A child whose
 * getValue returns null becomes an empty MessageTrip, and read errors are ignored.
 */
package com.belrizo.belrizo.helper

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.belrizo.data.model.MessageTrip

class NewMessagesValueListener(
    private val listener: (MessageTrip) -> Unit,
) : ValueEventListener {
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        for (data in dataSnapshot.children) {
            var message: MessageTrip? = data.getValue(MessageTrip::class.java)
            if (message == null) message = MessageTrip()
            message.message_id = data.key ?: ""
            listener(message)
        }
    }

    override fun onCancelled(databaseError: DatabaseError) {
    }
}
