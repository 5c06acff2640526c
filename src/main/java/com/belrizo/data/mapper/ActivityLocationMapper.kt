/*
 * Maps location models to entities and back, passing coordinates through the injected
 * ActivityCoordinatesMapper. Inbound, missing fields get defaults: empty strings, the current Date
 * and GMT. Outbound, blank strings are left unset on the model, and the time zone is written
 * twice, as an object and as its id string.
 */
package com.belrizo.data.mapper

import com.belrizo.data.model.ActivityLocationModel
import com.belrizo.domain.entities.ActivityLocation
import java.util.Date
import java.util.TimeZone

class ActivityLocationMapper(
        private val coordinatesMapper: ActivityCoordinatesMapper
) : Mapper<ActivityLocationModel, ActivityLocation> {

    override fun modelToEntity(model: ActivityLocationModel?): ActivityLocation
            = ActivityLocation().apply {
        address = model?.address ?: ""
        coordinates = coordinatesMapper.modelToEntity(model?.coordinates)
        date = model?.date ?: Date()
        name = model?.name ?: ""
        wikiCode = model?.wikiCode ?: ""
        timeZone = model?.timeZone ?: TimeZone.getTimeZone("GMT")
    }

    override fun entityToModel(entity: ActivityLocation) = ActivityLocationModel().apply {
        // A null, empty or whitespace-only value leaves the model's field as constructed instead
        // of storing blank text.
        if (!entity.address.isNullOrBlank()) {
            address = entity.address
        }
        coordinates = coordinatesMapper.entityToModel(entity.coordinates)
        date = entity.date
        if (!entity.name.isNullOrBlank()) {
            name = entity.name
        }
        if (!entity.wikiCode.isNullOrBlank()) {
            wikiCode = entity.wikiCode
        }
        timeZone = entity.timeZone
        // Holds the zone's id string alongside the object above, and is null when the entity has
        // no time zone.
        time_zone = entity.timeZone?.id
    }
}
