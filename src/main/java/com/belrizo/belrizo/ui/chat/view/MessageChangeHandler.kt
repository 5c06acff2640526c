/*
 * Applies a change pushed for one observed message. If the change differs from the cached copy
 * according to isEquals, it replaces the cache entry and updates the adapter row; otherwise it
 * only writes a log line.
 */
package com.belrizo.belrizo.ui.chat.view

import android.util.Log

import com.belrizo.domain.entities.ChatMessageEntity
import com.belrizo.belrizo.appStore

internal class MessageChangeHandler(val chatActivity: ChatConversationActivity) : (ChatMessageEntity) -> Any {
        override fun invoke(messageIn: ChatMessageEntity): Any {

            val mapz =
                appStore.state.chatMessagesMap[messageIn.groupId] as? MutableMap<String, ChatMessageEntity>

            // A message missing from the cache is compared against an empty ChatMessageEntity. The
            // Any result is whatever the chosen branch's last call returns.
            val messageCompare = mapz?.get(messageIn.messageId) ?: ChatMessageEntity()

            return if (messageCompare.isEquals(messageIn)) {
                Log.d(
                    "OLD_MESSAGES_OBSERVER",
                    "MESSAGEID: ${messageIn.messageId} || ES IBUAL!!!"
                )
            } else {
                Log.d(
                    "OLD_MESSAGES_OBSERVER",
                    "MESSAGEID: ${messageIn.messageId} || ES DIFERENTE!!!"
                )

                (appStore.state.chatMessagesMap[messageIn.groupId] as? MutableMap<String, ChatMessageEntity>)?.put(messageIn.messageId, messageIn)

                chatActivity.adapter.update(
                    messageIn
                )
            }
        }
    }
