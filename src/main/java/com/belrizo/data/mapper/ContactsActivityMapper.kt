/*
 * Maps contacts between ContactModel and ContactTrip over the same seven fields in both
 * directions. Snapshots are first parsed by ContactModel.fromFirebase for the given user id and
 * then passed through modelToEntity. Inbound, missing values become empty strings, false, or 0 for
 * the start and end dates. Outbound, values are copied unchanged.
 */
package com.belrizo.data.mapper

import com.belrizo.data.model.ContactModel
import com.belrizo.domain.entities.ContactTrip

class ContactsActivityMapper : Mapper<ContactModel, ContactTrip> {

    fun getEntity(): ContactTrip = ContactTrip()

    fun getModel(): ContactModel = ContactModel()

    fun modelToEntityFromFirebase(userId: String, snapshot: Map<String, Any>?) =
            modelToEntity(ContactModel.fromFirebase(userId, snapshot))

    /**
     * A null model produces a contact with every field at its fallback, for example cid "" and
     * startDate 0.
     */
    override fun modelToEntity(model: ContactModel?): ContactTrip {
        val entity = getEntity()
        entity.apply {
            this.cid = model?.cid ?: ""
            this.name = model?.name ?: ""
            this.details = model?.details ?: ""
            this.phone = model?.phone ?: ""
            this.alwaysAvailable = model?.alwaysAvailable ?: false
            // Start and end are numeric here, so their fallback is 0 rather than a Date.
            this.startDate = model?.startDate ?: 0
            this.endDate = model?.endDate ?: 0
        }
        return entity
    }

    override fun entityToModel(entity: ContactTrip): ContactModel {
        val model = getModel()
        model.apply {
            this.cid = entity.cid
            this.name = entity.name
            this.details = entity.details
            this.phone = entity.phone
            this.alwaysAvailable = entity.alwaysAvailable
            this.startDate = entity.startDate
            this.endDate = entity.endDate
        }
        return model
    }
}
