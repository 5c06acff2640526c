/*
 * Converts survey activities both ways between SurveyModel, parsed from Firebase snapshots, and
 * the SurveyTrip entity. The ActivityTripMapper base fills shared trip fields first, and each
 * direction then sets the survey-specific ones.
 */
package com.belrizo.data.mapper

import com.belrizo.data.model.SurveyModel
import com.belrizo.domain.entities.SurveyTrip
import java.util.Date

class SurveyActivityMapper : ActivityTripMapper<SurveyModel, SurveyTrip>() {

    override fun getEntity() = SurveyTrip()

    override fun getModel() = SurveyModel()

    /**
     * The same defaults as modelToEntity apply.
     */
    override fun modelToEntityFromFirebase(activityId: String, snapshot: Map<String, Any>?): SurveyTrip {
        val model = SurveyModel.fromFirebase(activityId, snapshot)
        return modelToEntity(model)
    }

    /**
     * A null model or null fields give an empty type, the current time for created and date, and
     * empty questions and responses.
     */
    override fun modelToEntity(model: SurveyModel?): SurveyTrip {
        val entity = super.modelToEntity(model)

        entity.type = model?.type ?: ""
        entity.created = model?.created ?: Date()
        entity.date = model?.date ?: Date()

        entity.questions = model?.questions ?: ArrayList()
        entity.responses = model?.responses ?: HashMap()

        return entity
    }

    override fun entityToModel(entity: SurveyTrip): SurveyModel {

        val model = super.entityToModel(entity)

        model.type = entity.type
        model.created = entity.created
        model.date = entity.date
        model.questions = entity.questions
        model.responses = entity.responses

        return model
    }
}
