/*
 * Converts sub-groups between model and entity in both directions by copying the chat flag, the
 * name and the user id map. Snapshots are parsed by SubGroupModel.fromFirebase first.
 */
package com.belrizo.data.mapper

import com.belrizo.data.model.SubGroupModel
import com.belrizo.domain.entities.SubGroupTrip

class SubGroupsActivityMapper : Mapper<SubGroupModel, SubGroupTrip> {
    fun getEntity() = SubGroupTrip()

    fun getModel() = SubGroupModel()

    fun modelToEntityFromFirebase(activityId: String, snapshot: Map<String, Any>?) = modelToEntity(SubGroupModel.fromFirebase(activityId, snapshot))

    /**
     * When the model or a field is null, chat is false, name is empty and user_ids is an empty
     * map.
     */
    override fun modelToEntity(model: SubGroupModel?) = getEntity().apply {
        chat = model?.chat ?: false
        name = model?.name ?: EMPTY_VALUE
        user_ids = model?.user_ids ?: HashMap()
    }

    override fun entityToModel(entity: SubGroupTrip): SubGroupModel {
        return getModel().apply {
            chat = entity.chat
            name = entity.name
            user_ids = entity.user_ids

        }
    }
}
