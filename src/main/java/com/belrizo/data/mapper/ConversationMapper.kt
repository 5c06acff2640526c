/*
 * Converts conversations between model and entity; the model's adminChanel field feeds the
 * entity's adminChannel. Inbound, a null model leaves the constructor values untouched, and
 * missing fields get the current Date, empty strings, false or an empty map.
 */
package com.belrizo.data.mapper

import com.belrizo.data.model.ConversationModel
import com.belrizo.domain.entities.ConversationEntity
import java.util.Date

class ConversationMapper : Mapper<ConversationModel, ConversationEntity> {
    override fun modelToEntity(model: ConversationModel?): ConversationEntity = ConversationEntity().apply {
        model?.let {
            created = it.created ?: Date()
            groupId = it.groupId ?: ""
            imagePath = it.imagePath ?: ""
            name = it.name ?: ""
            adminChannel = it.adminChanel ?: false
            users = it.users ?: HashMap()
        }
    }

    /**
     * groupId is not written back, so the model's groupId stays as constructed.
     */
    override fun entityToModel(entity: ConversationEntity) = ConversationModel().apply {
        name = entity.name
        created = entity.created
        imagePath = entity.imagePath
        users = entity.users
        adminChanel = entity.adminChannel
    }
}
