/*
 * Adapts a chat message from the Firebase Realtime Database to ChatKit's image-message interfaces,
 * so one object is both stored and displayed.
 */
package com.belrizo.data.model

import com.google.firebase.database.Exclude
import com.google.firebase.database.PropertyName
import com.stfalcon.chatkit.commons.models.MessageContentType
import java.util.Date

class MessageTrip : MessageContentType.Image, MessageContentType {

    var message_id: String = ""
    var sender: String = ""

    @PropertyName("text")
    var message: String = ""
    var timestamp: Double = 0.0
    var image_path: String = ""
    var video_path: String = ""
    var audio_path: String = ""
    var audio_duration: Double = 0.0
    var seens: HashMap<String, Long> = hashMapOf()

    override fun getId() = message_id

    override fun getCreatedAt(): Date {
        // The timestamp is read as milliseconds, dropping any fraction.
        return Date(this.timestamp.toLong())
    }

    @Exclude
    override fun getUser() = UserMessage(this.sender)


    override fun getText() = message


    @Exclude
    override fun getImageUrl() = when {
        video_path.isNotEmpty() -> video_path
        image_path.isNotEmpty() -> image_path
        else -> null
    }
}
