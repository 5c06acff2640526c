/*
 * Models a shared expense: an amount and currency, who paid it, and a set of paid-for keys. The
 * snapshot constructor reads a stored record with defaults. serialize builds either a Firebase
 * Realtime Database map or a local map, and subclasses such as Payment add to its output.
 */
package com.belrizo.belrizo.model

import com.google.firebase.Timestamp
import com.google.firebase.database.ServerValue
import java.util.Date

open class Transaction {
    var id = ""
    var paidBy = ""
    var paidFor = hashMapOf<String, Boolean>()
    var currency = ""
    var date = Date()
    var modified = Date()
    var amount = 0L
    var serverModified: Date? = null
    var deleted = false

    /**
     * Date is returned as is and Timestamp is converted. Long and Double are read as epoch
     * milliseconds, and any other value gives null.
     */
    fun dateCaster(value: Any?): Date? {
        return when (value) {
            is Date -> { value }
            is Timestamp -> { value.toDate() }
            is Long -> { Date(value) }
            is Double -> { Date(value.toLong()) }
            else -> null
        }
    }

    constructor() {}

    constructor(documentId: String, snapshot: Map<String, Any?>) {
        id = documentId
        // Only a Long is read, so an amount stored as another numeric type becomes 0.
        amount = (snapshot["amount"] as? Long) ?: 0
        paidBy = (snapshot["paid_by"] as? String) ?: ""
        paidFor = (snapshot["paid_for"] as? HashMap<String, Boolean>) ?: hashMapOf()
        currency = (snapshot["currency"] as? String) ?: ""
        date = dateCaster(snapshot["date"]) ?: Date()
        modified = dateCaster(snapshot["modified"]) ?: Date()
        serverModified = dateCaster(snapshot["server_modified"])
        // Unlike the other fields, a missing deleted flag defaults to true, so such a record is
        // treated as deleted.
        deleted = (snapshot["deleted"] as? Boolean) ?: true
    }

    open fun serialize(toFirebase: Boolean): Map<String, Any?>{
        val serialized = mutableMapOf<String, Any?>()

        serialized["amount"] = amount
        serialized["paid_by"] = paidBy
        serialized["paid_for"] = paidFor
        serialized["currency"] = currency
        // date is written as milliseconds in both modes.
        serialized["date"] = date.time

        if (toFirebase) {
            serialized["modified"] = modified.time
            // When serverModified is null, this writes the Realtime Database timestamp
            // placeholder, which the server replaces with its own time.
            serialized["server_modified"] = serverModified ?: ServerValue.TIMESTAMP
        } else {
            // Only the local map carries id, since Firebase holds it as the key.
            serialized["id"] = id
            serialized["modified"] = modified.time
            serialized["server_modified"] = serverModified?.time
        }

        serialized["deleted"] = deleted

        return serialized
    }
}
