/*
 * Builds a comments-and-rating pair from a raw map, where a missing or mistyped value throws on
 * the cast, or from a domain entity, where nulls become empty text and zero.
 */
package com.belrizo.belrizo.model

import com.belrizo.domain.entities.FeedbackTrip

data class Feedback(
    val comments: String,
    val rating: Long
) {

    companion object {

        fun fromMap(map: HashMap<*, *>): Feedback {
            return Feedback(
                map["comments"] as String,
                map["rating"] as Long
            )
        }

        fun fromEntity(entity: FeedbackTrip): Feedback {
            return Feedback(
                entity.comments ?: "",
                entity.rating ?: 0L
            )
        }
    }
}
