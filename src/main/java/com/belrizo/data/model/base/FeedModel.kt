/*
 * Holds the shared fields of a feed item and converts them to and from a string-keyed map. The
 * companion's fromFirebase replaces a null snapshot with an empty map and hands it to the
 * secondary constructor. That constructor reads each field with safe casts, so a missing or
 * wrongly typed entry leaves that field null, and it parses dates with toDateBelriZo. toMap writes
 * the same keys back, and its toFirebase flag only changes how modified and serverModified are
 * encoded. id and documentTypeChange are not part of the map.
 */
package com.belrizo.data.model.base

import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.FieldValue
import com.belrizo.domain.common.toDateBelriZo
import java.util.Date

private const val Deleted = "deleted"

private const val Modified = "modified"

private const val ServerModified = "server_modified"

const val CommentIds: String = "comment_ids"

const val Comment: String = "comment"

const val Likes: String = "likes"

const val Text: String = "text"

const val Id: String = "id"

const val SenderId: String = "sender_id"

const val Date: String = "date"

const val CommentsChild: String = "comments"

const val FeedFiles: String = "files"

/**
 * Same key string as FeedFiles.
 */
const val OldFeedFiles: String = "files"

open class FeedModel() {

    var id: String? = null

    var senderId: String? = null

    var deleted: Boolean? = null

    var date: Date? = null

    var modified: Date? = null

    var serverModified: Date? = null

    var urlClicks: HashMap<String, Boolean>? = null

    var allowComments: Boolean? = null

    var documentTypeChange: DocumentChange.Type? = null

    var seens: HashMap<String, Boolean>? = null

    companion object : FromFirebaseOfflineModelFactory<FeedModel> {

        override fun fromFirebase(activityId: String, snapshot: Map<String, Any>?): FeedModel {
            val map: Map<String, Any> = snapshot ?: emptyMap()
            return FeedModel(activityId, map)
        }

        override fun fromOffline(activityId: String, snapshot: Map<String, Any>) {
        }

    }

    constructor(activityId: String, snapshot: Map<String, Any?>) : this() {
        // The id comes from the activityId argument, not from the snapshot.
        this.id = activityId
        senderId = snapshot[SenderId] as? String?
        deleted = snapshot[Deleted] as? Boolean?
        date = toDateBelriZo(snapshot["date"])
        modified = toDateBelriZo(snapshot[Modified])
        serverModified = toDateBelriZo(snapshot[ServerModified])
        urlClicks = snapshot["url_clicks"] as? HashMap<String, Boolean>?
        allowComments = snapshot["allow_comments"] as? Boolean?
        seens = snapshot["seens"] as? HashMap<String, Boolean>?
    }

    open fun toMap(toFirebase: Boolean): Map<String, Any?> {
        val map = mutableMapOf<String, Any?>()
        map[SenderId] = senderId
        map[Deleted] = deleted
        map["date"] = date
        map["url_clicks"] = urlClicks
        map["allow_comments"] = allowComments
        map["seens"] = seens
        if (toFirebase) {
            map[Modified] = modified
            // A null serverModified becomes the Firestore server-timestamp sentinel, which the
            // server resolves on write.
            map[ServerModified] = serverModified ?: FieldValue.serverTimestamp()
        } else {
            // The non-Firebase form stores epoch milliseconds.
            map[Modified] = modified?.time
            map[ServerModified] = serverModified?.time
        }
        return map
    }

    /**
     * Converts a Firestore Timestamp or an epoch-millisecond Long to a Date, and any other value,
     * including an Int or null, yields null.
     */
    fun dateCaster(value: Any?): Date? {
        return when (value) {
            is Timestamp -> {
                value.toDate()
            }
            is Long -> {
                Date(value)
            }
            else -> {
                null
            }
        }
    }

}
