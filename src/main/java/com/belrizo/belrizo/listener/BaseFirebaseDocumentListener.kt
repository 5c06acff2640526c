package com.belrizo.belrizo.listener

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException

abstract class BaseFirebaseDocumentListener<T> : EventListener<DocumentSnapshot> {
    override fun onEvent(document: DocumentSnapshot?, error: FirebaseFirestoreException?) {
        // This runs even when the document is null or an error is reported. getValue then receives
        // null and the key is empty.
        addOrModifiedItem(getValue(document), document?.id ?: "")
    }

    abstract fun getValue(data: DocumentSnapshot?): T
    abstract fun addOrModifiedItem(data: T, key: String)
}
