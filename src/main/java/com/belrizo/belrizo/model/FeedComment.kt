/*
 * Holds one comment on a post, read from a snapshot map keyed by the shared comment constants. It
 * is written back either with its id and epoch-millis dates for local transfer, or with Date
 * objects, a server-timestamp placeholder and its tagged devices for Firebase.
 */
package com.belrizo.belrizo.model

import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import com.google.firebase.firestore.FieldValue
import java.util.Date

data class FeedComment(

    var comment_id: String = "",
    var comment: String = "",
    var sender_id: String = "",
    var tagged_devices: Map<String, Boolean> = HashMap<String, Boolean>()
) {

    var date: Date = Date()
    var serverModified: Date? = null
        /**
         * The annotation sits on the setter only; the snapshot constructor never reads
         * server_modified, so it stays null there.
         */
        @PropertyName("server_modified") set

    constructor(documentId: String, snapshot: Map<String, Any?>) : this() {
        this.comment_id = documentId

        this.date = dateCaster(snapshot[Date]) ?: Date()
        this.comment = snapshot[CommentText] as? String ?: ""
        this.sender_id = snapshot[CommentSenderId] as? String ?: ""
        this.tagged_devices = snapshot[TaggedDevices] as? MutableMap<String, Boolean> ?: HashMap()
    }

    /**
     * Unlike Feed's version, this also accepts a Double, dropping any fraction, e.g. 1500.9
     * becomes 1500 ms.
     */
    fun dateCaster(obj: Any?): Date? {
        return when(obj) {
            is Timestamp -> obj.toDate()
            is Long -> Date(obj)
            is Double -> Date(obj.toLong())
            else -> null
        }
    }

    fun serialize(toFirebase: Boolean): Map<String, Any?> {

        return mutableMapOf<String, Any?>(
            CommentSenderId to this.sender_id,
            CommentText to comment
        ).also {
            // The local form carries the id but not the tagged devices; the Firebase form is the
            // reverse.
            if(!toFirebase) {
                it[CommentId] = this.comment_id
                it[Date] = this.date.time
                it["server_modified"] = this.serverModified?.time
            } else {
                it[Date] = this.date
                it["server_modified"] = this.serverModified ?: FieldValue.serverTimestamp()
                it[TaggedDevices] = this.tagged_devices
            }
        }
    }
}
