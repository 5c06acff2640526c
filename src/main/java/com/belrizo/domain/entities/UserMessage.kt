/*
 * Adapts a sender id to the chat library's user interface and gives empty strings for avatar and
 * name.
 */
package com.belrizo.domain.entities

import com.stfalcon.chatkit.commons.models.IUser

class UserMessage(senderId: String) : IUser {

    private val senderId: String = senderId

    override fun getId(): String {
        return senderId
    }

    override fun getAvatar(): String {
        return ""
    }

    override fun getName(): String {
        return ""
    }

}
