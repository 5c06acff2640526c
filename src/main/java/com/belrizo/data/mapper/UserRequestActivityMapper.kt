/*
 * Converts user request records both ways between UserRequestModel, parsed from a Firebase
 * snapshot by modelToEntityFromFirebase, and the UserRequestTrip entity, carrying only email, name
 * and image.
 */
package com.belrizo.data.mapper

import com.belrizo.data.model.UserRequestModel
import com.belrizo.domain.entities.UserRequestTrip

class UserRequestActivityMapper : Mapper<UserRequestModel, UserRequestTrip> {

    fun getEntity(): UserRequestTrip {
        return UserRequestTrip()
    }

    fun getModel() = UserRequestModel()

    fun modelToEntityFromFirebase(activityId: String, snapshot: Map<String, Any>?): UserRequestTrip {
        val model = UserRequestModel.fromFirebase(activityId, snapshot)
        return modelToEntity(model)
    }

    /**
     * A null model or a null field leaves the matching entity field as an empty string.
     */
    override fun modelToEntity(model: UserRequestModel?): UserRequestTrip {

        val entity = getEntity()

        entity.email = model?.email ?: ""
        entity.name = model?.name ?: ""
        entity.image = model?.image ?: ""

        return entity
    }

    override fun entityToModel(entity: UserRequestTrip): UserRequestModel {
        val model = getModel()

        model.email = entity.email
        model.name = entity.name
        model.image = entity.image

        return model
    }
}
