/*
 * Converts travel activities both ways between TravelModel and the TravelTrip entity. The
 * ActivityTripMapper base handles shared trip fields, and the injected ActivityLocationMapper
 * converts departure and arrival, so location rules stay in one place.
 */
package com.belrizo.data.mapper

import com.belrizo.data.model.TravelModel
import com.belrizo.domain.entities.TravelTrip

class TravelActivityMapper(
        private val locationMapper: ActivityLocationMapper
) : ActivityTripMapper<TravelModel, TravelTrip>() {

    override fun getEntity() = TravelTrip()

    override fun getModel() = TravelModel()

    override fun modelToEntityFromFirebase(activityId: String, snapshot: Map<String, Any>?): TravelTrip {
        val model = TravelModel.fromFirebase(activityId, snapshot)
        return modelToEntity(model)
    }

    override fun modelToEntity(model: TravelModel?): TravelTrip {

        val travelTrip = super.modelToEntity(model)
        // A null model passes null departure and arrival to locationMapper.
        travelTrip.departure = locationMapper.modelToEntity(model?.departure)
        travelTrip.arrival = locationMapper.modelToEntity(model?.arrival)

        return travelTrip
    }

    override fun entityToModel(entity: TravelTrip): TravelModel {

        val travelModel = super.entityToModel(entity)

        travelModel.arrival = locationMapper.entityToModel(entity.arrival)
        travelModel.departure = locationMapper.entityToModel(entity.departure)

        return travelModel
    }
}
