/*
 * Holds a feedback rating and comment text, filled directly or read from a map by key.
 */
package com.belrizo.data.model

private const val FEEDBACK_RATING_MAP = "rating"
private const val FEEDBACK_COMMENTS_MAP = "comments"

class FeedbackModel {
    var comments: String? = null
    var rating: Long? = null

    constructor()
    constructor(comments: String?, rating: Long?) {
        this.comments = comments
        this.rating = rating
    }

    constructor(map: HashMap<String, Any?>) {
        this.comments = map[FEEDBACK_COMMENTS_MAP] as? String
        // A rating stored as anything other than Long, such as Int or Double, is read as null.
        this.rating = map[FEEDBACK_RATING_MAP] as? Long
    }

    companion object {
        fun fromMap(map: HashMap<String, Any?>) = FeedbackModel(map)
    }
}
