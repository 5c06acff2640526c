/*
 * Holds a multimedia guide entry read from a snapshot map; absent or mistyped fields become null.
 */
package com.belrizo.data.model

class MultimediaGuideModel {
    var images: List<String>? = ArrayList()
    var title: String? = null
    var titleJa: String? = null
    var manuscriptJa: String? = null
    var url: String? = null
    var duration: Long? = null
    var size: Long? = null

    constructor()
    constructor(snapshot: Map<String, Any?>) {
        title = snapshot["title"] as? String
        titleJa = snapshot["title_ja"] as? String
        manuscriptJa = snapshot["manuscript_ja"] as? String
        url = snapshot["url"] as? String
        duration = snapshot["duration"] as? Long
        size = snapshot["size"] as? Long
        // Images start as an empty list, but this constructor replaces it, so a missing list
        // becomes null.
        images = snapshot["images"] as? MutableList<String>
    }
}
