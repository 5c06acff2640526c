/*
 * Maps posts between model and entity. FeedTripMapper fills the shared feed fields first, and then
 * text, likes, files, comment ids, the PDF flag and link metadata are set on the same object.
 */
package com.belrizo.data.mapper

import com.belrizo.data.model.PostModel
import com.belrizo.domain.entities.PostTrip

class PostActivityMapper: FeedTripMapper<PostModel, PostTrip>() {
    override fun getEntity() = PostTrip()

    override fun getModel() = PostModel()

    override fun modelToEntityFromFirebase(activityId: String, snapshot: Map<String, Any>?) = modelToEntity(PostModel.fromFirebase(activityId, snapshot))

    /**
     * Null text becomes an empty string, each missing map becomes a new HashMap, and isPdf becomes
     * false.
     */
    override fun modelToEntity(model: PostModel?)  = super.modelToEntity(model).apply {
        text = model?.text.orEmpty()
        likes = model?.likes ?: HashMap()
        files = model?.files ?: HashMap()
        commentIds = model?.commentIds ?: HashMap()
        isPdf = model?.isPdf ?: false
        linkMetadata = model?.linkMetadata ?: HashMap()
    }

    override fun entityToModel(entity: PostTrip) = super.entityToModel(entity).apply {
        text = entity.text
        likes = entity.likes
        files = entity.files
        commentIds = entity.commentIds
        isPdf = entity.isPdf
        linkMetadata = entity.linkMetadata
    }

}
