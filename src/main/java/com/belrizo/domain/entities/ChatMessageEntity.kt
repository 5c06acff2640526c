/*
 * Models one chat message as stored data and adapts it to ChatKit's message interfaces, so the
 * same object can feed a ChatKit message list; getters marked Exclude are left out of Firebase
 * serialization.
 */
package com.belrizo.domain.entities

import com.google.firebase.database.Exclude
import com.stfalcon.chatkit.commons.models.MessageContentType
import java.util.Date

class ChatMessageEntity : MessageContentType.Image, MessageContentType {
    var messageId: String = ""
    var sender: String = ""
    var timestamp: Double = 0.0
    var textMessage: String = ""
    var groupId: String = ""
    var imagePath: String = ""
    var videoPath: String = ""
    var audioPath: String = ""
    var audioDuration: Double = 0.0
    var seens: HashMap<String, Long> = hashMapOf()

    /**
     * Compares every stored field, including the seens map by content, so two messages differing
     * only in audioDuration are unequal.
     */
    fun isEquals(msg: ChatMessageEntity): Boolean {
        return   messageId == msg.messageId &&
                sender == msg.sender &&
                timestamp == msg.timestamp &&
                textMessage == msg.textMessage &&
                groupId == msg.groupId &&
                imagePath == msg.imagePath &&
                videoPath == msg.videoPath &&
                audioPath == msg.audioPath &&
                audioDuration == msg.audioDuration &&
                seens == msg.seens
    }

    override fun getId(): String {
        return messageId
    }


    /**
     * Treats timestamp as epoch milliseconds and truncates any fraction, so 1500.7 yields
     * Date(1500).
     */
    override fun getCreatedAt(): Date = Date(timestamp.toLong())

    @Exclude
    override fun getUser(): UserMessage = UserMessage(sender)

    override fun getText(): String = textMessage

    @Exclude
    override fun getImageUrl(): String? {
        if (this.videoPath.isNotEmpty())
            return this.videoPath
        if (this.imagePath.isEmpty()) return null
        return this.imagePath
    }
}
