/*
 * Chooses one outcome for each value read. The string restricted yields a null trip with
 * message_trip_restricted. Any other value retries through accessUserFromCloud when retry is set,
 * or else passes the Firestore task's exception to setErrorJoinTrip. A cancelled read goes to
 * setErrorJoinTrip with the database error instead.
 */
package com.belrizo.belrizo.helper

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.google.firebase.firestore.DocumentSnapshot
import com.belrizo.belrizo.R
import com.belrizo.belrizo.model.Trip

class TripIdValueListener(
    private val listener: (Trip?, Int) -> Unit,
    private val retry: Boolean,
    private val helper: FirebaseHelper,
    private val context: Context,
    private val tripId: String,
    private val subGroupId: String,
    private val task: Task<DocumentSnapshot>
) :
    ValueEventListener {
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        val value = dataSnapshot.value
        if ((value != null) and (value == "restricted"))
            listener(null, R.string.message_trip_restricted)
        else if (retry)
            // The same listener is passed on, so it also receives the retried result.
            helper.accessUserFromCloud(context, tripId, subGroupId, listener)
        else
            helper.setErrorJoinTrip(task.exception, listener)
    }

    override fun onCancelled(databaseError: DatabaseError) {
        helper.setErrorJoinTrip(databaseError.toException(), listener)
    }

}
