/*
 * Converts trip participants both ways between UserModel and the TripUser entity, field by field,
 * without a base class. modelToEntityFromFirebase parses a Firebase snapshot keyed by user id into
 * a UserModel and then runs modelToEntity, so both entry points share its defaults. entityToModel
 * writes every field that modelToEntity reads, so a round trip keeps the same set of fields.
 */
package com.belrizo.data.mapper

import com.belrizo.data.model.base.UserModel
import com.belrizo.domain.common.UserTripLocationType
import com.belrizo.domain.entities.TripUser

class TripUsersActivityMapper : Mapper<UserModel, TripUser> {

    /**
     * Returns a new TripUser on each call, so each conversion fills its own object.
     */
    fun getEntity() = TripUser()

    fun getModel() = UserModel()

    fun modelToEntityFromFirebase(userId: String, snapshot: Map<String, Any>?): TripUser {
        val model = UserModel.fromFirebase(userId, snapshot)
        return modelToEntity(model)
    }

    /**
     * A null model, or any null field, falls back to a default: empty strings for text, false for
     * flags, 0.0 for profilePic, 0L for acceptTerms, an empty map for groups,
     * UserTripLocationType.admins for locationSharing and "free" for accountType.
     */
    override fun modelToEntity(model: UserModel?): TripUser {
        val entity = getEntity()

        entity.uid = model?.uid ?: ""
        entity.name = model?.name ?: ""

        entity.profilePic = model?.profilePic ?: 0.0
        entity.other = model?.other ?: ""

        entity.phone = model?.phone ?: ""
        entity.sharingLocation = model?.sharingLocation ?: false

        entity.deviceToken = model?.deviceToken ?: ""
        entity.email = model?.email ?: ""

        entity.groups = model?.groups ?: HashMap()

        entity.locationEnabled = model?.locationEnabled ?: false
        entity.locationSharing = model?.locationSharing ?: UserTripLocationType.admins
        entity.connected = model?.connected ?: false

        entity.dob = model?.dob ?: ""
        entity.hideBirthday = model?.hideBirthday ?: false

        entity.acceptTerms = model?.acceptTerms ?: 0L
        entity.accountType = model?.accountType ?: "free"

        return entity
    }

    override fun entityToModel(entity: TripUser): UserModel {
        val model = getModel()

        model.uid = entity.uid
        model.name = entity.name

        model.profilePic = entity.profilePic
        model.other = entity.other

        model.phone = entity.phone
        model.sharingLocation = entity.sharingLocation

        model.deviceToken = entity.deviceToken
        model.email = entity.email

        model.groups = entity.groups

        model.locationEnabled = entity.locationEnabled
        model.locationSharing = entity.locationSharing
        model.connected = entity.connected

        model.dob = entity.dob
        model.hideBirthday = entity.hideBirthday

        model.acceptTerms = entity.acceptTerms
        model.accountType = entity.accountType

        return model
    }
}
