/*
 * Binds an incoming voice message and, for group chats, shows the sender's name and local avatar.
 * It also attaches the audio stored at filesDir/audios/<groupId>/voice_<messageId>.m4a. A cached
 * file is played at once; otherwise FileUtils.saveChatAudio fetches it, and the callback attaches
 * it only if this holder still shows the same message. Nothing beyond the default binding runs
 * without both a message and a ConversationEntity payload.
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
import com.belrizo.belrizo.R
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.utils.DateUtils
import com.belrizo.belrizo.utils.FileUtils
import com.belrizo.belrizo.utils.ImageUtils
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File
import me.jagar.chatvoiceplayerlibrary.VoicePlayerView

class IncomingAudioMessageViewHolder(itemView: View?, payload: Any?): MessageHolders.IncomingTextMessageViewHolder<ChatMessageEntity>(itemView, payload) {

    /**
     * Id of the message most recently bound here. Because holders are reused, a late download
     * callback compares against it before touching the player.
     */
    private var boundMessageId: Any? = null

    override fun onBind(message: ChatMessageEntity?) {
        super.onBind(message)
        // Recorded before the null checks, so every bind, even one that stops early, replaces the
        // id that pending callbacks compare against.
        boundMessageId = message?.messageId

        val conversationEntity = payload as ConversationEntity?
        if (conversationEntity != null && message != null) {

            val voicePlayerView = itemView.findViewById<VoicePlayerView>(R.id.voicePlayerView)

            if (conversationEntity.isChatGroup()) {
                val user = UserHelper.tripUserByKey(message.sender)
                itemView.findViewById<CircleImageView>(R.id.messageUserAvatar).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.labelUserName).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.labelUserName).text = user.name
                ImageUtils.loadProfileImageLocal(user.uid, itemView.findViewById<CircleImageView>(R.id.messageUserAvatar))
            }

            time.setTextColor(ContextCompat.getColor(itemView.context, R.color.title_gray))
            time.text = DateUtils.getHourByDate(message.createdAt)

            // setPadding takes pixels, so the bubble gets a 1 px inset on every side.
            itemView.findViewById<LinearLayout>(R.id.bubble).setPadding(
                1, //left
                1, //top
                1, //right
                1 //bottom
            )

            val pathFile = "audios/${conversationEntity.groupId}"

            val file: File = File(itemView.context.filesDir, pathFile)

            // mkdirs returns false when the directory already exists, so false is logged on every
            // bind after the first while the path stays usable.
            val isSuccess: Boolean = file.mkdirs()
            Log.d("Record__", "startRecording: creating output file $isSuccess")
            val outputFile = File(file.absolutePath + "/voice_" + message.messageId + ".m4a")

            if (!outputFile.exists()) {
                FileUtils.saveChatAudio(itemView.context, message.messageId, message.audioPath, conversationEntity.groupId) { isSuccess ->
                    if (isSuccess && boundMessageId == message.messageId) {
                        voicePlayerView.setAudio(outputFile.path)
                    }
                }
            } else {
                voicePlayerView.setAudio(outputFile.path)
            }
        }
    }

}
