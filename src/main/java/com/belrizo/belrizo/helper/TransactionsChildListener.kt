/*
 * Mirrors a Realtime Database node of transactions into the shared appStore.state.transactionsMap,
 * keyed by child key, building an Expense or a Payment for each child. After each add or change it
 * hands the listener a fresh list of every value in that map. Removal, move and cancel events are
 * ignored, so removed children stay in the map.
 */
package com.belrizo.belrizo.helper

import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.model.Expense
import com.belrizo.belrizo.model.Payment
import com.belrizo.belrizo.model.Transaction

class TransactionsChildListener(
    private val listener: (List<Transaction>) -> Unit
) : ChildEventListener {
    override fun onChildAdded(dataSnapshot: DataSnapshot, s: String?) {
        val id = dataSnapshot.key
        if (id != null) {
            // Entries with a name are expenses, all others are payments
            if ((dataSnapshot.value as Map<String, Any?>).containsKey("name"))
                // containsKey is true even for a name key mapped to null, which still yields an
                // Expense, while a value without it becomes a Payment. A value that is not a Map
                // makes the cast throw.
                appStore.state.transactionsMap[id] = Expense(id, dataSnapshot.value as Map<String, Any?>)
            else
                appStore.state.transactionsMap[id] = Payment(id, dataSnapshot.value as Map<String, Any?>)
            listener(appStore.state.transactionsMap.values.toList())
        }
    }

    override fun onChildChanged(dataSnapshot: DataSnapshot, s: String?) {
        val id = dataSnapshot.key
        if (id != null) {
            if ((dataSnapshot.value as Map<String, Any?>).containsKey("name"))
                appStore.state.transactionsMap[id] = Expense(id, dataSnapshot.value as Map<String, Any?>)
            else
                appStore.state.transactionsMap[id] = Payment(id, dataSnapshot.value as Map<String, Any?>)
            listener(appStore.state.transactionsMap.values.toList())
        }
    }

    override fun onChildRemoved(dataSnapshot: DataSnapshot) {
    }

    override fun onChildMoved(dataSnapshot: DataSnapshot, s: String?) {
    }

    override fun onCancelled(databaseError: DatabaseError) {
    }
}
