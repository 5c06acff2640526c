/*
 * Binds an outgoing voice message: it restyles the time, builds a "seen by" label and dialog for
 * group chats, then loads the audio into the VoicePlayerView. Seen data comes from
 * conversationEntity.seenMessages, which maps user keys to seen message ids. Those ids are
 * resolved through appStore.state.chatMessagesMap, and all users come from
 * appStore.state.usersMap. Audio is read from filesDir/audios/<groupId> or fetched by
 * FileUtils.saveChatAudio, with the view's tag guarding against recycled rows.
 */
package com.belrizo.belrizo.ui.chat.adapter.viewholder

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.stfalcon.chatkit.messages.MessageHolders
import com.belrizo.domain.entities.ChatMessageEntity
import com.belrizo.domain.entities.ConversationEntity
import com.belrizo.domain.entities.TripUser
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.R
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.HeaderStandard
import com.belrizo.belrizo.utils.CommonUtils
import com.belrizo.belrizo.utils.DateUtils
import com.belrizo.belrizo.utils.FileUtils
import java.io.File
import me.jagar.chatvoiceplayerlibrary.VoicePlayerView

class OutcomingAudioMessageViewHolder(itemView: View?, payload: Any?): MessageHolders.OutcomingTextMessageViewHolder<ChatMessageEntity>(itemView, payload) {

    override fun onBind(message: ChatMessageEntity?) {
        super.onBind(message)

        val conversationEntity = payload as ConversationEntity?
        if (message != null && conversationEntity != null) {

            val voicePlayerView = itemView.findViewById<VoicePlayerView>(R.id.voicePlayerView)

            time.setTextColor(ContextCompat.getColor(itemView.context, R.color.title_gray))
            time.text = DateUtils.getHourByDate(message.createdAt)

            if (conversationEntity.isChatGroup()) {
                val listSeenUsers = mutableListOf<TripUser>()
                val usersAlreadyData = hashMapOf<String, Boolean>()

                val seenMessagesChat = mutableListOf<ChatMessageEntity?>()
                // Seen ids are sorted as strings and resolved to entities in this conversation's
                // message map; ids missing there add null entries.
                conversationEntity.seenMessages.values.toList().sorted().forEachIndexed { index, value ->
                    seenMessagesChat.add(appStore.state.chatMessagesMap[conversationEntity.groupId]?.get(value))
                }

                // Re-sorting by createdAt makes the last element the newest seen message; sortBy
                // places null keys first.
                if (seenMessagesChat.size > 1) {
                    seenMessagesChat.sortBy { it?.createdAt }
                }

                // Any exception here, such as last() throwing on an empty list when nobody has
                // seen anything, is caught below. The remaining seen-label handling is then
                // skipped.
                try {
                    val lastChatMessage = seenMessagesChat.last()

                    // Drop every entry that matches the last seen message
                    seenMessagesChat.removeAll { it?.messageId == lastChatMessage?.messageId }

                    // Example: with seen {a→m5, b→m3}, binding m3 enters this branch. Binding m4
                    // does not, so the list stays empty and the label is hidden below.
                    if (conversationEntity.seenMessages.containsValue(message.messageId)) {
                        itemView.findViewById<TextView>(R.id.labelMessageSeen).visibility = View.VISIBLE
                        // For the newest seen message, only users whose id equals it count. For an
                        // older message, any user whose seen id compares at or above it as a
                        // string also counts. With {a→m5, b→m3} and newest m5, binding m3 selects
                        // a and b.
                        val usersThatSeenMessage: MutableMap<String,String> =
                            if (message.messageId == lastChatMessage?.messageId) {
                                conversationEntity.seenMessages.filter { it.value == message.messageId }.toMutableMap()
                            } else {
                                // Se não for na última mensagem, deixa no filtro as outras que estão vistas antes da seguinte.
                                conversationEntity.seenMessages.filter { it.value >= message.messageId }.toMutableMap()
                            }
                        // The sender is skipped so authors never count as viewers of their own
                        // message. Each viewer is also flagged true for the dialog grouping.
                        usersThatSeenMessage.keys.forEach { key ->
                            if (key != message.sender) {
                                listSeenUsers.add(UserHelper.tripUserByKey(key))
                                usersAlreadyData[key] = true
                            }
                        }
                    }

                    if (listSeenUsers.isNotEmpty()) {

                    // Exactly two viewers use the two-name string. Otherwise the plural gets the
                    // first viewer's first name and the count of the others; three viewers give
                    // quantity 3 with (firstName, 2).
                    if (listSeenUsers.size == 2) {
                        itemView.findViewById<TextView>(R.id.labelMessageSeen).text = String.format(itemView.resources.getString(R.string.seenByTwo), listSeenUsers[0].firstName(), listSeenUsers[1].firstName())
                    } else {
                        itemView.findViewById<TextView>(R.id.labelMessageSeen).text = itemView.context.resources.getQuantityString (
                            R.plurals.pluralsSeenBy, listSeenUsers.size, listSeenUsers[0].firstName(), listSeenUsers.size - 1)
                    }

                    // After the second mapValues, every user in usersMap maps to false, meaning
                    // not seen.
                    val seenByCancel = hashMapOf<String, Boolean>()
                    appStore.state.usersMap
                        .mapValues { true }
                        .mapValues { false }
                        .forEach {
                            seenByCancel[it.key] = it.value
                        }

                    if (message.sender == UserHelper.uid) seenByCancel.remove(UserHelper.uid)

                    // Map plus lets usersAlreadyData's true win over false for the same key, and
                    // keys are grouped by that flag. Users {a,b,c} with only a seen give true→[a]
                    // and false→[b,c].
                    val seenByList = (seenByCancel + usersAlreadyData).keys.toList().groupBy {
                        (seenByCancel + usersAlreadyData)[it] ?: false
                    }

                    // The flat dialog list puts each group's HeaderStandard, built from the flag
                    // and member count, before that group's users.
                    val listUsersInfo = mutableListOf<Any>()
                    seenByList.forEach {
                        listUsersInfo.add(HeaderStandard(it.key,it.value.size, false))
                        it.value.forEach {
                            listUsersInfo.add(UserHelper.tripUserByKey(it))
                        }
                    }

                    itemView.findViewById<TextView>(R.id.labelMessageSeen).setOnClickListener {
                        CommonUtils.seenByDialog(it.context, listUsersInfo).show()
                    }

                    } else {
                        itemView.findViewById<TextView>(R.id.labelMessageSeen).visibility = View.GONE
                    }
                } catch (e: Exception) {
                    Log.d("COTMVH", "Little bug")
                }


            } else {
                itemView.findViewById<TextView>(R.id.labelMessageSeen).visibility = View.GONE
            }

            time.text = DateUtils.getHourByDate(message.createdAt)
            itemView.findViewById<LinearLayout>(R.id.bubble).setPadding(
                1, //left
                1, //top
                1, //right
                1 //bottom
            )

            val pathFile = "audios/${conversationEntity.groupId}"

            val file: File = File(itemView.context.filesDir, pathFile)

            val isSuccess: Boolean = file.mkdirs()
            Log.d("Record__", "startRecording: creating output file $isSuccess")
            val outputFile = File(file.absolutePath + "/voice_" + message.messageId + ".m4a")

            // The tag marks which message this view is showing. The download callback checks it,
            // so a recycled row never receives another message's audio.
            voicePlayerView.tag = message.messageId
            if (!outputFile.exists()) {
                FileUtils.saveChatAudio(itemView.context, message.messageId, message.audioPath, conversationEntity.groupId) { isSuccess ->
                    if (isSuccess && voicePlayerView.tag == message.messageId) {
                        voicePlayerView.setAudio(outputFile.path)
                    }
                }
            } else {
                voicePlayerView.setAudio(outputFile.path)
            }

        }
    }
}
