/*
 * Reacts to a changed conversation. When its groupId matches the open chat's, it copies the new
 * values into chatItem and redraws the screen with the button refreshed.
 */
package com.belrizo.belrizo.ui.chat.view

import android.util.Log

import com.belrizo.domain.entities.ConversationEntity

internal class ConversationChangeHandler(val chatActivity: ChatConversationActivity) : (ConversationEntity) -> Unit {
        override fun invoke(conversationEntity: ConversationEntity) {

            if (conversationEntity.groupId == chatActivity.chatItem?.groupId) {

                Log.d("CONVERSATIONS_IMPL_C", "Changed!!!!!!")

                chatActivity.chatItem?.setNewValues(conversationEntity)

                // NoCreateChatAction makes the create-chat callback do nothing here.
                chatActivity.setUI(updateButton = true, onCreateChat = NoCreateChatAction)
            }
        }
    }
