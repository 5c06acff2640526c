package com.belrizo.belrizo.model

/**
 * The trip's chat_settings values: 0 lets everyone chat, 1 lets only admins start a chat, 2 lets
 * travellers chat with the admins.
 */
enum class NewConversationSettings(val value: Int) {
    allUsers(0),
    onlyAdmins(1),
    withAdmins(2)
}
