package com.belrizo.belrizo.listener

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException

abstract class BaseFirebaseDocumentListener<T> : EventListener<DocumentSnapshot> {
    override fun onEvent(document: DocumentSnapshot?, error: FirebaseFirestoreException?) {
        // Nothing is passed on when an error is reported or the document is null.
        if (error != null || document == null) return
        addOrModifiedItem(getValue(document), document?.id ?: "")
    }

    abstract fun getValue(data: DocumentSnapshot?): T
    abstract fun addOrModifiedItem(data: T, key: String)
}
