package com.belrizo.belrizo.model

/**
 * The trip's chat_settings values under which a traveller may open a conversation: 0 lets everyone
 * chat, 2 lets travellers chat with the admins (1, admins only, is not one of them).
 */
enum class NewConversationSettings(val value: Int) {
    allUsers(0),
    withAdmins(2)
}
