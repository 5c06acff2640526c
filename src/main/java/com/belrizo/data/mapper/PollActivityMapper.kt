/*
 * Maps polls between model and entity. FeedTripMapper handles the shared feed fields first, and
 * then question, options and votes are copied on top.
 */
package com.belrizo.data.mapper

import com.belrizo.data.model.PollModel
import com.belrizo.domain.entities.PollTrip

class PollActivityMapper: FeedTripMapper<PollModel, PollTrip>() {
    override fun getEntity(): PollTrip = PollTrip()

    override fun getModel(): PollModel = PollModel()

    override fun modelToEntityFromFirebase(activityId: String, snapshot: Map<String, Any>?) = modelToEntity(PollModel.fromFirebase(activityId, snapshot))

    /**
     * A null question becomes an empty string through orEmpty, and missing options and votes
     * become new empty collections.
     */
    override fun modelToEntity(model: PollModel?)  = super.modelToEntity(model).apply {
        question = model?.question.orEmpty()
        options = model?.options ?: ArrayList()
        votes = model?.votes ?: HashMap()
    }

    override fun entityToModel(entity: PollTrip) = super.entityToModel(entity).apply {
        question = entity.question
        options = entity.options
        votes = entity.votes
    }

}
