package com.belrizo.belrizo.listener

import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QueryDocumentSnapshot
import com.google.firebase.firestore.QuerySnapshot
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.redux.actions.NotifyOfflineNewData
import com.belrizo.belrizo.store
import java.net.URISyntaxException
import java.util.Date

abstract class BaseFirebaseListener<T> : EventListener<QuerySnapshot> {

    constructor() {
        isComment = false
    }

    constructor(isComment: Boolean) {
        this.isComment = isComment
    }

    private var isComment = false

    /**
     * On an error nothing reaches the subclass, not even showData, and no offline notification is
     * sent.
     */
    override fun onEvent(snapshot: QuerySnapshot?, error: FirebaseFirestoreException?) {
        error?.let {
            it.printStackTrace()
            return
        }

        // set the last snapshot
        snapshot?.documents?.let {
            if (it.isNotEmpty()) {
                // Receives the last document of the whole result, not of the changed documents.
                lastDocument(snapshot.documents.last())
            }
        }


        // check if the items have been created, modified or removed
        for (dc: DocumentChange in snapshot!!.documentChanges) {
            val document = dc.document

            // Runs for every change, removals included, before the change is handed on, so removed
            // documents still advance the stored timestamps.
            updateTimestampsGlobal(document)

            when (dc.type) {
                // A failing conversion or handler skips only this document. The rest of the batch
                // is still processed.
                DocumentChange.Type.ADDED, DocumentChange.Type.MODIFIED -> try {
                    addOrModifiedItem(getValue(dc.document), dc.document.id)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                DocumentChange.Type.REMOVED -> removeItem(key = dc.document.id)
            }
        }

        // Called once per snapshot, after all changes are applied, followed by the offline
        // new-data notification.
        showData()
        store.dispatch(NotifyOfflineNewData(true))
    }

    /**
     * Update the last modified timestamps kept in the user information with the
     * timestamps of the given document
     */
    private fun updateTimestampsGlobal(documentSnapshot: DocumentSnapshot) {
        // Comments are dated by "date", other documents by "modified". A non-Timestamp value is
        // read as epoch milliseconds, and a missing one becomes Date(0).
        var modifiedAt: Date? = if (isComment) {
            if (documentSnapshot.get("date") is Timestamp) {
                (documentSnapshot.get("date") as Timestamp?)?.toDate()
            } else {
                Date(documentSnapshot.get("date") as Long? ?: 0)
            }
        } else {
            if (documentSnapshot.get("modified") is Timestamp) {
                (documentSnapshot.get("modified") as Timestamp?)?.toDate()
            } else {
                Date(documentSnapshot.get("modified") as Long? ?: 0)
            }
        }

        // lastModified only moves forward. A zero time counts as unset, so the first value always
        // replaces it.
        modifiedAt?.let {
            // check first if the new timestamp is newer thant the most current one
            if (UserHelper.lastModified.time == 0L) {
                UserHelper.lastModified = it
            } else if (it > UserHelper.lastModified) {
                UserHelper.lastModified = it
            }
        }

        // run the same process for the server modified timestamp
        documentSnapshot.get("server_modified")?.let {
            // An unexpected type maps to Date(0), which never raises lastServerModified once it
            // holds a real time.
            modifiedAt = when (it) {
                is Long -> {
                    Date(it)
                }
                is Timestamp -> {
                    it.toDate()
                }
                else -> {
                    Date(0)
                }
            }

            // check first if the new timestamp is newer thant the most current one
            modifiedAt?.let {
                if (UserHelper.lastServerModified.time == 0L) {
                    UserHelper.lastServerModified = it
                } else if (it > UserHelper.lastServerModified) {
                    UserHelper.lastServerModified = it
                }
            }
        }
    }

    /**
     * It will be called every time a new or modified entity is found
     */
    @Throws(URISyntaxException::class)
    abstract fun addOrModifiedItem(data: T, key: String)

    /**
     * It will be called every time a removed entity is found
     */
    abstract fun removeItem(key: String)

    /**
     * It will be called after every snapshot has been processed
     */
    abstract fun showData()

    /**
     * It receives the last document of the snapshot
     */
    abstract fun lastDocument(documentSnapshot: DocumentSnapshot)

    /**
     * Convert a DocumentSnapshot to an item
     */
    abstract fun getValue(data: QueryDocumentSnapshot): T
}
