package com.belrizo.belrizo.utils

import android.content.Context
import android.view.View
import android.widget.TextView
import com.belrizo.belrizo.R
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.helper.FirebaseHelper
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.domain.entities.ChatMessageEntity
import com.belrizo.domain.entities.ConversationEntity

/**
 * What the chat list shows of a conversation, read from the store, and sending a message to it.
 */
object MessagesUtil {

    /**
     * The newest message of the conversation, or null when none has arrived.
     */
    fun getLastMessageReceived(groupId: String): ChatMessageEntity? =
        appStore.state.chatMessagesMap[groupId]?.values?.maxByOrNull { it.timestamp }

    /**
     * Shows the number of messages from others that come after the last one seen, and hides the
     * badge when there are none. Returns whether there are unread messages.
     */
    fun setBadgeMessage(entity: ConversationEntity, textView: TextView): Boolean {
        val unread = appStore.state.chatMessagesMap[entity.groupId]?.filter { (key, message) ->
            message.sender != UserHelper.uid && key > entity.lastSeenMessageKey
        }?.size ?: 0
        textView.text = unread.toString()
        textView.visibility = if (unread > 0) View.VISIBLE else View.GONE
        return unread > 0
    }

    /**
     * The first names of the members typing in the conversation, followed by the typing label.
     */
    fun getUsersTypingText(context: Context, entity: ConversationEntity): String {
        val names = entity.typingUsers.filter { it != UserHelper.uid }.joinToString(", ") { UserHelper.tripUserByKey(it).firstName() ?: "" }
        return "$names ${context.getString(R.string.typing_group)}".trim()
    }

    fun sendMessageByGroupId(groupId: String, message: String, pathImage: String, duration: Long) {
        FirebaseHelper.getInstance().sendMessage(groupId, message, pathImage, duration)
    }
}
