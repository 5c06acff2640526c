/*
 * Keeps the store's transaction map in step with Firestore query results: documents are mapped
 * with toObject, stored or replaced by key, removed on deletion, and showData passes every stored
 * transaction to the listener.
 */
package com.belrizo.belrizo.callbacks

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.QueryDocumentSnapshot
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.listener.BaseFirebaseListener
import com.belrizo.belrizo.model.Transaction

class TransactionsCallback(val listener: (trans : List<Transaction>) -> Unit) : BaseFirebaseListener<Transaction>() {
    override fun showData() {
      // toList copies the values, so later map updates leave the delivered list unchanged.
      listener(appStore.state.transactionsMap.values.toList())
    }

    override fun lastDocument(documentSnapshot: DocumentSnapshot) {

    }

    override fun addOrModifiedItem(data: Transaction, key: String) {
        appStore.state.transactionsMap[key] = data
    }

    override fun getValue(data: QueryDocumentSnapshot): Transaction {
        return data.toObject(Transaction::class.java)
    }

    override fun removeItem(key: String) {
        appStore.state.transactionsMap.remove(key)
    }

}
