/*
 * Base two-way conversion for feed comments. Subclasses supply fresh instances through getEntity
 * and getModel, and they parse raw snapshots, keyed by feed id, in modelToEntityFromFirebase.
 */
package com.belrizo.data.mapper

import com.belrizo.data.model.FeedCommentModel
import com.belrizo.domain.entities.FeedCommentTrip
import java.util.Date

abstract class PostCommentsMapper<I: FeedCommentModel, O: FeedCommentTrip> : Mapper<I, O> {
    /**
     * A null model yields an empty id, comment and sender, the current time as the date, and an
     * empty LinkedHashMap for tagged devices.
     */
    override fun modelToEntity(model: I?) = getEntity().apply {
        commentId = model?.commentId ?: EMPTY_VALUE
        comment = model?.comment ?: EMPTY_VALUE
        date = model?.date ?: Date()
        senderId = model?.senderId ?: EMPTY_VALUE
        taggedDevices = model?.taggedDevices ?: LinkedHashMap()
    }

    override fun entityToModel(entity: O) = getModel().apply {
        commentId = entity.commentId
        comment = entity.comment
        date = entity.date
        senderId = entity.senderId
        taggedDevices = entity.taggedDevices
    }

    abstract fun getEntity(): O

    abstract fun getModel(): I

    abstract fun modelToEntityFromFirebase(feedId: String, snapshot: Map<String, Any>?): O
}
