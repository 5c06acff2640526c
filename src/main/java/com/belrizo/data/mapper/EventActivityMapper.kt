/*
 * Converts event activities between the stored EventModel and the domain EventTrip. It runs the
 * parent ActivityTripMapper conversion first, then sets the event-only fields on the object that
 * conversion returns. Location is handed to the injected ActivityLocationMapper in both
 * directions.
 */
package com.belrizo.data.mapper

import com.belrizo.data.model.EventModel
import com.belrizo.domain.entities.EventTrip

class EventActivityMapper(private val locationMapper: ActivityLocationMapper) : ActivityTripMapper<EventModel, EventTrip>(){
    override fun getEntity(): EventTrip = EventTrip()

    override fun getModel(): EventModel = EventModel()

    /**
     * Raw snapshot maps are parsed by EventModel.fromFirebase, then follow the same path as
     * modelToEntity.
     */
    override fun modelToEntityFromFirebase(activityId: String, snapshot: Map<String, Any>?) = modelToEntity(EventModel.fromFirebase(activityId, snapshot))

    /**
     * A null model still yields an entity, with zero duration, false flags, no time zone and an
     * empty meeting URL.
     */
    override fun modelToEntity(model: EventModel?) = super.modelToEntity(model).apply {
        duration = model?.duration ?: 0
        isHotel = model?.isHotel ?: false
        location = locationMapper.modelToEntity(model?.location)
        allDay = model?.allDay ?: false
        remoteTz = model?.remoteTz
        meetingUrl = model?.meetingUrl.orEmpty()
    }

    override fun entityToModel(entity: EventTrip) = super.entityToModel(entity).apply {

        duration = entity.duration
        isHotel = entity.isHotel
        location = locationMapper.entityToModel(entity.location)
        allDay = entity.allDay
        remoteTz = entity.remoteTz
        meetingUrl = entity.meetingUrl

    }
}
