/*
 * ChatKit user that exposes only a sender id; avatar and name are always empty strings.
 */
package com.belrizo.data.model

import com.stfalcon.chatkit.commons.models.IUser

class UserMessage(private val senderId: String) : IUser {
    override fun getId(): String {
        return senderId
    }

    override fun getAvatar(): String? {
        return ""
    }

    override fun getName(): String? {
        return ""
    }

}
