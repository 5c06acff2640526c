/*
 * Extends the feed model with a poll question, its options and vote counts, read from a Firestore
 * snapshot map and written back by toMap. The companion factory turns a null snapshot into an
 * empty map.
 */
package com.belrizo.data.model

import com.belrizo.data.model.base.FeedModel
import com.belrizo.data.model.base.FromFirebaseOfflineModelFactory

private const val QUESTION_MAP = "question"
private const val OPTIONS_MAP = "options"
private const val VOTES_MAP = "votes"

class PollModel : FeedModel {
    var question: String? = null
    var options: ArrayList<String>? = null
    var votes: HashMap<String, Int>? = null

    constructor() : super()

    constructor(activityId: String, snapshot: Map<String, Any?>) : super(
        activityId,
        snapshot
    ) {
        question = snapshot[QUESTION_MAP] as? String
        options = snapshot[OPTIONS_MAP] as? ArrayList<String>
        votes = snapshot[VOTES_MAP] as? HashMap<String, Int>
    }

    override fun toMap(toFirebase: Boolean) =
        (super.toMap(toFirebase) as MutableMap<String, Any?>).apply {
            this[QUESTION_MAP] = question
            this[OPTIONS_MAP] = options
            this[VOTES_MAP] = votes
        }

    companion object : FromFirebaseOfflineModelFactory<PollModel> {
        override fun fromFirebase(activityId: String, snapshot: Map<String, Any>?) =
            PollModel(activityId, snapshot ?: mapOf())

        override fun fromOffline(activityId: String, snapshot: Map<String, Any>) {
        }
    }
}
