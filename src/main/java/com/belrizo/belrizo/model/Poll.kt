/*
 * A poll stores its question, options and per-key vote counts. The snapshot constructor reads each
 * field leniently and falls back to a default. serialize builds one of two maps: the Firebase map
 * keeps Date objects and asks the server for a timestamp, and the local map stores epoch
 * milliseconds. pollId is taken from the document id and is never written into either map.
 */
package com.belrizo.belrizo.model

import com.google.firebase.Timestamp
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.PropertyName
import java.util.Date

class Poll {
    var pollId = ""
    @get:PropertyName("sender_id") @set:PropertyName("sender_id") var senderId = ""
    var question = ""
    var date = Date()
    var modified = Date()
    var options = arrayListOf<String>()
    var votes = hashMapOf<String, Int>()
    var deleted = false
    var serverModified: Date? = null

    /**
     * Accepts Date as is, converts a Firestore Timestamp, and reads Long or Double as epoch
     * milliseconds. A Double such as 1.5E12 is truncated to a Long. Any other value gives null.
     */
    private fun dateCaster(value: Any?): Date? {
        return when (value) {
            is Date -> { value }
            is Timestamp -> { value.toDate() }
            is Long -> { Date(value) }
            is Double -> { Date(value.toLong()) }
            else -> null
        }
    }

    constructor(documentId: String, snapshot: Map<String, Any>) {
        pollId = documentId
        senderId = (snapshot["sender_id"] as? String) ?: ""
        question = (snapshot["question"] as? String) ?: ""
        // A missing or unreadable date falls back to the current time, and so does modified below.
        date = dateCaster(snapshot["date"]) ?: Date()
        deleted = (snapshot["deleted"] as? Boolean) ?: false
        modified = dateCaster(snapshot["modified"]) ?: Date()
        // serverModified has no fallback and stays null when the field is absent.
        serverModified = dateCaster(snapshot["server_modified"])
        options = (snapshot["options"] as? ArrayList<String>) ?: arrayListOf()
        votes = (snapshot["votes"] as? HashMap<String, Int>) ?: hashMapOf()
    }

    constructor() {}

    fun serialize(toFirebase: Boolean): Map<String, Any?> {
        val serialized = mutableMapOf<String, Any?>()

        serialized["sender_id"] = senderId
        serialized["question"] = question
        serialized["date"] = date
        serialized["deleted"] = deleted
        serialized["options"] = options

        // The votes key is left out while no votes exist.
        if (votes.isNotEmpty()) serialized["votes"] = votes

        if (toFirebase) {
            serialized["modified"] = modified
            // A null serverModified becomes a server-timestamp placeholder that Firestore fills in
            // on write.
            serialized["server_modified"] = serverModified ?: FieldValue.serverTimestamp()
        } else {
            serialized["modified"] = modified.time
            // When serverModified is null, the local map stores null under this key.
            serialized["server_modified"] = serverModified?.time
        }

        return serialized
    }
}
