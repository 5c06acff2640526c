/*
 * Converts between nullable coordinate models and entities, using 0.0/0.0 as the "absent" value in
 * both directions. A null model or a null field becomes 0.0 in the entity, and an entity at
 * exactly 0.0/0.0 maps back to a null model.
 */
package com.belrizo.data.mapper

import com.belrizo.data.model.ActivityCoordinatesModel
import com.belrizo.domain.entities.ActivityCoordinates

class ActivityCoordinatesMapper : Mapper<ActivityCoordinatesModel?, ActivityCoordinates?> {

    override fun modelToEntity(model: ActivityCoordinatesModel?): ActivityCoordinates =
            ActivityCoordinates().apply {
                latitude = model?.latitude ?: 0.0
                longitude = model?.longitude ?: 0.0
            }

    override fun entityToModel(entity: ActivityCoordinates?): ActivityCoordinatesModel? {
        return ActivityCoordinatesModel().apply {
            // Zero coordinates mean "no location set"
            if (entity?.latitude == 0.0 && entity.longitude == 0.0)
                // This returns from entityToModel itself, not only from the inline apply block. A
                // null entity fails the check above and yields a model with null latitude and
                // longitude.
                return null
            latitude = entity?.latitude
            longitude = entity?.longitude
        }
    }
}
