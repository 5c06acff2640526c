/*
 * Converts chat messages between model and entity; the model's text field corresponds to the
 * entity's textMessage. Inbound, missing fields become empty strings, 0.0 or an empty map.
 * Outbound, values are copied unchanged.
 */
package com.belrizo.data.mapper

import com.belrizo.data.model.ChatMessageModel
import com.belrizo.domain.entities.ChatMessageEntity

class ChatMessageMapper : Mapper<ChatMessageModel, ChatMessageEntity> {
    override fun modelToEntity(model: ChatMessageModel?): ChatMessageEntity = ChatMessageEntity().apply {
        // When the model is null, the whole block is skipped and the entity keeps the values its
        // constructor gave it.
        model?.let {
            messageId = it.messageId ?: ""
            textMessage = it.text ?: ""
            messageId = it.messageId ?: ""
            sender = it.sender ?: ""
            timestamp = it.timestamp ?: 0.0
            imagePath = it.imagePath ?: ""
            videoPath = it.videoPath ?: ""
            audioDuration = it.audioDuration ?: 0.0
            audioPath = it.audioPath ?: ""
            groupId = it.groupId ?: ""
            seens = it.seens ?: HashMap()
        }
    }

    /**
     * Every field, including null ones, is copied as it stands, with textMessage written back as
     * text.
     */
    override fun entityToModel(entity: ChatMessageEntity) = ChatMessageModel().apply {
        messageId = entity.messageId
        text = entity.textMessage
        messageId = entity.messageId
        sender = entity.sender
        timestamp = entity.timestamp
        imagePath = entity.imagePath
        videoPath = entity.videoPath
        audioDuration = entity.audioDuration
        audioPath = entity.audioPath
        groupId = entity.groupId
        seens = entity.seens
    }
}
