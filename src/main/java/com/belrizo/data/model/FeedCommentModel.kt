/*
 * Holds one feed comment, read from a Firestore snapshot map keyed by the constants below and
 * written back by toMap. The companion is the factory, turning a null snapshot into an empty map
 * so each field takes its default.
 */
package com.belrizo.data.model

import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.FieldValue
import com.belrizo.data.model.base.FromFirebaseOfflineModelFactory
import com.belrizo.domain.common.toDateBelriZo
import java.util.Date

private const val ServerModified = "server_modified"
const val Date = "date"
const val SENDER_ID_MAP = "sender_id"
const val COMMENT_TEXT_MAP = "comment"
const val TAGGED_DEVICES_MAP = "tagged_devices"
const val COMMENT_ID_MAP = "comment_id"

open class FeedCommentModel {

    var commentId: String? = null
    var date: Date? = null
    var serverModified: Date? = null
    var comment: String? = null
    var senderId: String? = null
    var documentTypeChange: DocumentChange.Type? = null
    var taggedDevices: MutableMap<String, Boolean>? = null

    constructor()

    constructor(documentId: String, snapshot: Map<String, Any?>) : this() {
        commentId = documentId
        // An absent date, or one that toDateBelriZo yields null for, becomes the current time.
        date = (snapshot[Date]).toDateBelriZo() ?: Date()
        comment = snapshot[COMMENT_TEXT_MAP] as? String
        senderId = snapshot[SENDER_ID_MAP] as? String
        // Missing tagged devices become an empty map rather than null.
        taggedDevices = (snapshot[TAGGED_DEVICES_MAP] as? MutableMap<String, Boolean>) ?: HashMap()
    }


    open fun toMap(toFirebase: Boolean): Map<String, Any?> {
        return mutableMapOf<String, Any?>().apply {
            this[SENDER_ID_MAP] = senderId
            this[COMMENT_TEXT_MAP] = comment
            // Local maps store dates as epoch milliseconds (Date(1500) becomes 1500L) and carry
            // the comment ID; Firestore maps keep Date objects, omit the ID, add tagged devices,
            // and request a server timestamp when serverModified is null.
            if (!toFirebase) {
                this[COMMENT_ID_MAP] = commentId
                this[Date] = date?.time
                this[ServerModified] = serverModified?.time
            } else {
                this[Date] = date
                this[ServerModified] = serverModified ?: FieldValue.serverTimestamp()
                this[TAGGED_DEVICES_MAP] = taggedDevices
            }
        }
    }

    companion object : FromFirebaseOfflineModelFactory<FeedCommentModel> {
        override fun fromFirebase(activityId: String, snapshot: Map<String, Any>?) =
            FeedCommentModel(activityId, snapshot ?: mapOf())

        override fun fromOffline(activityId: String, snapshot: Map<String, Any>) {
        }
    }
}
