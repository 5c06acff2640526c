/*
 * Binds PostCommentsMapper to feed comment types. It supplies fresh instances and builds entities
 * from Firebase snapshots by parsing them with FeedCommentModel.fromFirebase, then applying
 * modelToEntity.
 */
package com.belrizo.data.mapper

import com.belrizo.data.model.FeedCommentModel
import com.belrizo.domain.entities.FeedCommentTrip

// TODO: Check if is correct called Activity
class CommentsActivityMapper : PostCommentsMapper<FeedCommentModel, FeedCommentTrip>() {

    override fun getEntity(): FeedCommentTrip = FeedCommentTrip()

    override fun getModel(): FeedCommentModel = FeedCommentModel()

    override fun modelToEntityFromFirebase(feedId: String, snapshot: Map<String, Any>?): FeedCommentTrip =
            modelToEntity(FeedCommentModel.fromFirebase(feedId, snapshot))


}
