/*
 * Handles a message arriving on the open chat. It marks the message as last seen, caches it in the
 * group's message map, and either shows it at the start of the adapter or updates its row. It
 * sends a seen mark when the current user is absent from the message's seens. Finally, it
 * registers a change observer for the message if none exists.
 */
package com.belrizo.belrizo.ui.chat.view

import android.util.Log

import com.belrizo.domain.entities.ChatMessageEntity
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.helper.FirebaseHelper
import com.belrizo.belrizo.helper.UserHelper

internal class NewMessageHandler(val chatActivity: ChatConversationActivity) : (ChatMessageEntity) -> Unit {
        override fun invoke(message: ChatMessageEntity) {

            // The last-seen mark is written for every incoming message, edits included, before any
            // caching.
            FirebaseHelper.instance.setLastSeenForConversation(
                chatActivity.chatItem?.groupId ?: "",
                message.messageId
            )

            // Creating the map here lets the cast below succeed, so a group's first message is
            // cached and shown instead of dropped.
            if ((appStore.state.chatMessagesMap[message.groupId] == null)) {
                appStore.state.chatMessagesMap[message.groupId] = mutableMapOf<String, ChatMessageEntity>()
            }

            (appStore.state.chatMessagesMap[message.groupId] as? MutableMap<String, ChatMessageEntity>)?.let {
                // An empty map means nothing is shown yet, so the message is added without trying
                // an in-place update.
                if (it.isEmpty()) {
                    Log.d("NEW_MSG_OBS", "MAP VACIO")
                    it[message.messageId] = message

                    // Only a message the current user hasn't seen gets a seen mark, sent as a
                    // one-item list.
                    if (message.seens.containsKey(UserHelper.uid).not()) {

                        val listUnSeen = mutableListOf<ChatMessageEntity>()

                        listUnSeen.add(message)

                        FirebaseHelper.instance.setSeenForMessages(
                            chatActivity.chatItem?.groupId ?: "",
                            listUnSeen
                        )
                    }

                    Log.d("NEW_MSG_OBS", "MessageADDED")
                    // addToStart puts the arriving message first, which matches the newest-first
                    // order InitialMessagesHandler loads.
                    chatActivity.adapter.addToStart(message, true)
                } else {
                    // A known id whose row is shown is replaced in place. No seen mark is sent for
                    // edits. One the chat list cached before this screen showed it is new here.
                    if (it.containsKey(message.messageId) && chatActivity.adapter.update(message)) {
                        it[message.messageId] = message
                        Log.d("NEW_MSG_OBS", "MessageUpdated")
                    } else {
                        // This branch covers a new id, or a known id whose row the adapter could
                        // not update. Either way, the message is stored and shown as new.
                        it[message.messageId] = message

                        if (message.seens.containsKey(UserHelper.uid).not()) {

                            val listUnSeen = mutableListOf<ChatMessageEntity>()

                            listUnSeen.add(message)

                            FirebaseHelper.instance.setSeenForMessages(
                                chatActivity.chatItem?.groupId ?: "",
                                listUnSeen
                            )
                        }

                        Log.d("NEW_MSG_OBS", "MessageADDED")
                        chatActivity.adapter.addToStart(message, true)
                    }
                }
            }

            // Later changes of a message sent while the screen is open (its seens) reach its row.
            if (chatActivity.observersList.none { it.messageId == message.messageId }) {
                // The check above matches by messageId, so an edited copy of an observed message
                // adds no second observer.
                chatActivity.observersList.add(message)
                chatActivity.viewModel.setObserverOldMessages(message.groupId, message.messageId)
            }
        }
    }
