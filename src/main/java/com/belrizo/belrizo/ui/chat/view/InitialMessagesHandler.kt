/*
 * Handles the first page of a group's messages. It stores lastMessageReceived and
 * lastQuerySnapshotKey on the group's chat item in appStore, merges the page into the group's
 * cached message map and reloads the adapter with the whole cache. It then registers a change
 * observer for each cached message not yet in observersList. An empty page only updates the two
 * keys. A missing chat item skips the keys, and a missing or immutable message map leaves the
 * adapter cleared and empty.
 */
package com.belrizo.belrizo.ui.chat.view

import android.util.Log

import com.belrizo.domain.entities.ChatMessageEntity
import com.belrizo.domain.usecases.GetInitialMessagesResult
import com.belrizo.belrizo.appStore

internal class InitialMessagesHandler(val chatActivity: ChatConversationActivity) : (GetInitialMessagesResult) -> Unit {
        override fun invoke(initialMsgs: GetInitialMessagesResult) {

            Log.d("MESSAGES_INITIAL", "WE ARE ON RESULT, listSize: ${initialMsgs.initialChatList.size}")

            appStore.state.chatItemsMap[initialMsgs.groupId]?.apply {
                lastMessageReceived = initialMsgs.lastMessageReceived
            }

            appStore.state.chatItemsMap[initialMsgs.groupId]?.apply {
                lastQuerySnapshotKey = initialMsgs.lastQuerySnapshotKey
            }

            Log.e(
                "MESSAGE_ENTITY",
                "lmr: ${initialMsgs.lastMessageReceived}, lqsl: ${initialMsgs.lastQuerySnapshotKey}"
            )

            if (initialMsgs.initialChatList.isNotEmpty()) {

                ((appStore.state.chatMessagesMap[initialMsgs.groupId]) as? MutableMap<String, ChatMessageEntity>)?.putAll(
                    initialMsgs.initialChatList
                )

                // Clearing first makes the adapter hold the merged cache exactly once, instead of
                // appending this page to rows it already shows.
                chatActivity.adapter.clear()

                // Takes the whole cache, not just this page, so messages held from earlier pages
                // or live events stay in view.
                val finalList =
                    (appStore.state.chatMessagesMap[initialMsgs.groupId] as? MutableMap<String, ChatMessageEntity>)?.values?.toMutableList()
                        ?: mutableListOf()

                // sortedWith returns a sorted copy, so the adapter gets newest-timestamp-first
                // order while finalList keeps the map's order.
                chatActivity.adapter.addToEnd(
                    finalList.sortedWith(NewestTimestampFirstComparator<ChatMessageEntity>()),
                    false
                )

                Log.e(
                    "OLD_MESSAGES_OBSERVER",
                    "observerList: ${chatActivity.observersList.size}"
                )

                // Removing the messages already observed keeps any message from getting a second
                // observer. For example, a cache of 5 with 3 already observed leaves 2 to
                // register. remove relies on ChatMessageEntity equality.
                chatActivity.observersList.forEach {
                    finalList.remove(it)
                }

                Log.e("OLD_MESSAGES_OBSERVER", "list after remove: ${finalList.size}")

                finalList.forEach {

                    // The message is added to observersList before its observer is set, so later
                    // checks, such as NewMessageHandler's, treat it as observed.
                    chatActivity.observersList.add(it)

                    Log.e(
                        "OLD_MESSAGES_OBSERVER",
                        "${it.messageId}, ${it.textMessage}, ${it.createdAt}"
                    )

                    chatActivity.viewModel.setObserverOldMessages(
                        groupId = it.groupId,
                        messageId = it.messageId
                    )
                }
            }
        }
    }
