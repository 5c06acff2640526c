/*
 * Keeps the store's poll map in step with Firestore query results: added or modified documents are
 * stored by key, removed ones dropped, and showData passes all stored polls to the listener.
 */
package com.belrizo.belrizo.callbacks

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.QueryDocumentSnapshot
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.listener.BaseFirebaseListener
import com.belrizo.belrizo.model.Poll

class PollsItemCallback(val listener: (polls : List<Poll>) -> Unit) : BaseFirebaseListener<Poll>() {

    override fun showData() {
        listener(appStore.state.pollsMap.values.toList())
    }

    override fun lastDocument(documentSnapshot: DocumentSnapshot) {

    }

    override fun addOrModifiedItem(data: Poll, key: String) {
        appStore.state.pollsMap[key] = data
    }

    override fun getValue(data: QueryDocumentSnapshot): Poll {
        // Built from the document id and its raw field map rather than toObject.
        return Poll(data.id, data.data)
    }

    override fun removeItem(key: String) {
        appStore.state.pollsMap.remove(key)
    }
}
