/*
 * Builds a feed post from a raw key-value snapshot and writes it back to a map. The two-argument
 * constructor lets the superclass read its shared fields first, then reads text, comment ids,
 * likes, files and link metadata by key, leaving null where a key is absent or its value has
 * another class. fromFirebase treats a null snapshot as empty, and fromOffline does nothing.
 */
package com.belrizo.data.model

import com.belrizo.data.model.base.FeedModel
import com.belrizo.data.model.base.FromFirebaseOfflineModelFactory

class PostModel : FeedModel {

    var text: String? = null

    var link: String? = null

    var linkInfo: HashMap<String, String>? = null

    var videoLink: String? = null

    var isPdf: Boolean? = null

    var hasLink: Boolean? = null

    var commentIds: HashMap<String, Boolean>? = null
    var likes: HashMap<String, Boolean>? = null
    var files: HashMap<String, String>? = null
    var linkMetadata: HashMap<String, String>? = null

    constructor() : super()

    constructor(activityId: String,
                snapshot: Map<String, Any?>) : super(activityId, snapshot) {
        this.text = snapshot["text"] as? String
        this.commentIds = snapshot["comment_ids"] as? HashMap<String, Boolean>
        this.likes = snapshot["likes"] as? HashMap<String, Boolean>

        val files =  snapshot["files"] ?: snapshot["files"]
        // Only a HashMap is kept; any other value, including another Map type, leaves files null.
        this.files = if(files is HashMap<*,*>) {
            files as? HashMap<String, String>
        } else null

        this.linkMetadata = snapshot[LINK_METADATA_MAP] as? HashMap<String, String>
    }

    /**
     * Link, link info, video link, the two flags and link metadata are not written here. The
     * superclass map must be a MutableMap at runtime, or the cast throws.
     */
    override fun toMap(toFirebase: Boolean) = super.toMap(toFirebase).apply {
        this@apply as MutableMap
        this@apply["text"] = text
        this@apply["comment_ids"] = commentIds
        this@apply["likes"] = likes
        this@apply["files"] = files
    }

    companion object: FromFirebaseOfflineModelFactory<PostModel> {
        override fun fromFirebase(activityId: String, snapshot: Map<String, Any>?): PostModel {
            return PostModel(activityId, snapshot ?: emptyMap())
        }

        override fun fromOffline(activityId: String, snapshot: Map<String, Any>) {
        }

    }
}
