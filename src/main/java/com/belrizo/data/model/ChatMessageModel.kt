/*
 * Builds a chat message from a snapshot plus a message id and group id supplied by the caller,
 * since neither is read from the snapshot. Media paths, sender, text and read receipts are read by
 * key, and the timestamp is normalised to a Double. The companion maps a null snapshot to an empty
 * one, which leaves every field except the two ids null and the timestamp 0.0.
 */
package com.belrizo.data.model

import com.belrizo.data.extension.tryCast
import com.belrizo.data.model.base.FromFirebaseModelFactory

class ChatMessageModel {

    var messageId: String? = null
    var groupId: String? = null
    var sender: String? = null
    var text: String? = null
    var audioPath: String? = null
    var audioDuration: Double? = null
    var imagePath: String? = null
    var videoPath: String? = null
    var timestamp: Double? = null
    var seens: HashMap<String, Long>? = null

    constructor()

    constructor(id: String, gid: String, snapshot: Map<String, Any?>) {
        this.messageId = id
        groupId = gid
        text = snapshot["text"].tryCast()
        imagePath = snapshot["image_path"].tryCast()
        sender = snapshot["sender"].tryCast()
        timestamp = validateLong(snapshot["timestamp"])
        videoPath = snapshot["video_path"].tryCast()
        audioPath = snapshot["audio_path"].tryCast()
        audioDuration = snapshot["audio_duration"].tryCast()
        seens = snapshot["seens"].tryCast<HashMap<String, Long>>()
    }

    // Accepts a Long or Double timestamp, anything else becomes 0.0
    private fun validateLong(timestamp: Any?): Double {
        // Only Long and Double are accepted: a Long 1700 becomes 1700.0, a Double 1700.5 stays,
        // but an Int 1700 or a String falls through the safe cast to null and then to 0.0.
        var stamp: Double?
        if (timestamp is Long) {
            stamp = timestamp.toDouble()
        } else {
            stamp = timestamp as? Double
        }
        return stamp ?: 0.0
    }

    companion object : FromFirebaseModelFactory<ChatMessageModel> {
        override fun fromFirebase(
            activityId: String,
            gid: String,
            snapshot: Map<String, Any>?
        ): ChatMessageModel {
            return ChatMessageModel(activityId, gid, snapshot.orEmpty())
        }
    }
}
