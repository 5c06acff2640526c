/*
 * Holds one feed post with its comments, likes, files and comment ids as plain fields; dates stay
 * as Date, and serverModified may be null.
 */
package com.belrizo.belrizo.offline.model

import java.util.Date
import java.util.HashMap

data class FeedBridgefy(
        var id: String,
        var text: String,
        var senderId: String,
        var deleted: Boolean,
        var date: Date,
        var modified: Date,
        var serverModified: Date?,
        var comments: HashMap<String, CommentBridgefy>,
        var likes: Map<String, Boolean>,
        var files: Map<String, String>,
        var commentIds: Map<String, Boolean>) {
}
